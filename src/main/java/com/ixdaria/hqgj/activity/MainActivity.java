/*
 * Main screen with two fragment pages behind a segment tab bar, and an edit button whose
 * visibility follows the selected page and a stored preference. onCreate registers with EventBus,
 * binds the views, registers two broadcast receivers, wires the tab bar and pager to drive each
 * other, and only then creates popupUtils. The first window focus gained while the network is up
 * may show an update popup or an ad popup, built from beans held by HqgjApplication. lastPosition
 * is shared by the tab listener, page listener and onEvent, and isFirst is shared by the ad
 * WebView's touch listener and MyWebViewClient. Receivers and the EventBus subscription are
 * released in onDestroy.
 */
package com.ixdaria.hqgj.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.ixdaria.hqgj.HqgjApplication;
import com.ixdaria.hqgj.R;
import com.ixdaria.hqgj.adapter.MainPagerAdapter;
import com.ixdaria.hqgj.bean.AdConfigBean;
import com.ixdaria.hqgj.bean.UpdateInfoBean;
import com.ixdaria.hqgj.common.base.CommunalActivity;
import com.ixdaria.hqgj.common.constant.SpConstant;
import com.ixdaria.hqgj.common.coustom.RoundImageView;
import com.ixdaria.hqgj.common.utils.BaseUtils;
import com.ixdaria.hqgj.common.utils.ConnectionChangeReceiver;
import com.ixdaria.hqgj.common.utils.DoubleClickUtils;
import com.ixdaria.hqgj.common.utils.EventType;
import com.ixdaria.hqgj.common.utils.PopupWindowUtils;
import com.ixdaria.hqgj.common.utils.ViewFindUtils;
import com.ixdaria.hqgj.fragment.HqFragment;
import com.ixdaria.hqgj.fragment.ZxFragment;
import com.ixdaria.hqgj.view.IMainView;
import com.library.manager.ActivityManager;
import com.library.widget.window.ToastView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends CommunalActivity implements IMainView, View.OnClickListener {
    @BindView(R.id.tab_top)
    SegmentTabLayout tabTop;

    @BindView(R.id.main_viewpager)
    ViewPager viewPager;

    /**
     * Used by both the tab bar and the pager adapter, so index 0 must stay HqFragment and index 1
     * ZxFragment, matching the order they are added in initViewPager.
     */
    private String[] mTitles = {"行情", "自选"};
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    private PopupWindowUtils popupUtils;

    private View mDecorView;

    /**
     * Set only once a focus gain finds the network connected, so the popup check repeats on later
     * focus gains until that happens, then never again for this instance.
     */
    private boolean isShow = false;

    private MyReceiver receiver ;

    private ConnectionChangeReceiver connectionChangeReceiver;

    @BindView(R.id.relative_edit)
    RelativeLayout relativeEdit;

    /**
     * Last selected page, kept so onEvent can re-apply the edit button rule without being told the
     * position.
     */
    private int lastPosition = 0;

    /**
     * Stays true until the first touch on the ad WebView; nothing sets it back to true within this
     * instance.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so the check guards against
        // that.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        setBindingView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Must follow ButterKnife.bind, since init and initTags use the bound relativeEdit and
        // tabTop.
        init();
        initTags();
        initViewPager();
        popupUtils = new PopupWindowUtils();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The update popup has priority; the ad popup is tried here only when there is no update
        // bean, and showUpdatePop falls back to it itself when it decides not to show.
        if (hasFocus) {
            if (!isShow) {
                if (BaseUtils.isNetworkConnected(this)){
                    if (HqgjApplication.getInstance().getUpdateInfoBean() != null)
                        showUpdatePop();
                    else if (HqgjApplication.getInstance().getAdConfigBean() != null)
                        showAdPop();
                    // Set even when neither bean exists, so a later bean never triggers a popup.
                    isShow = true;
                }
            }
        }
    }

    public void init(){
        relativeEdit.setOnClickListener(this);

        try {
            // The null check keeps the custom "netWork" action to one registration per activity
            // instance.
            if (receiver == null) {
                receiver = new MyReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("netWork");
                registerReceiver(receiver, filter);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (receiver != null)
                unregisterReceiver(receiver);
        }

        registerConnectionReceiver();
    }

    private void registerConnectionReceiver(){
        try {
            if (connectionChangeReceiver == null) {
                //注册广播接收者java代码
                IntentFilter mFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
                connectionChangeReceiver = new ConnectionChangeReceiver();
                //注册接听服务
                registerReceiver(connectionChangeReceiver, mFilter);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (connectionChangeReceiver != null)
                unregisterReceiver(connectionChangeReceiver);
        }
    }

    public void initTags() {
        tabTop.setTabData(mTitles);
        tabTop.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The edit button rule: hidden on page 0; on page 1 shown only when the string
                // under SpConstant.HQ_ZX_KEY is non-empty. The same rule is repeated in
                // onPageSelected and onEvent, so a change must be made in all three.
                lastPosition = position;
                if (position ==0 ){
                    relativeEdit.setVisibility(View.GONE);
                }else{
                    String code = SpConstant.getHqPreferences().getString(SpConstant.HQ_ZX_KEY,"") ;
                    if ( code != null && !"".equals(code)){
                        relativeEdit.setVisibility(View.VISIBLE);
                    }else {
                        relativeEdit.setVisibility(View.GONE);
                    }
                }
                // A tab tap drives the pager; the pager's own listener then sets the tab again.
                tabTop.setCurrentTab(position);
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    private void initViewPager() {
        mFragments.add(HqFragment.getInstance());
        mFragments.add(ZxFragment.getInstance());

        mDecorView = getWindow().getDecorView();
        viewPager = ViewFindUtils.find(mDecorView, R.id.main_viewpager);
        // With only two pages, a limit of 2 keeps both fragments alive, so neither is rebuilt when
        // switching pages.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), mTitles, mFragments));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                lastPosition = position;
                if (position ==0 ){
                    relativeEdit.setVisibility(View.GONE);
                }else{
                    String code = SpConstant.getHqPreferences().getString(SpConstant.HQ_ZX_KEY,"") ;
                    if ( code != null && !"".equals(code)){
                        relativeEdit.setVisibility(View.VISIBLE);
                    }else {
                        relativeEdit.setVisibility(View.GONE);
                    }
                }
                // Only the tab is synced here because the pager has already moved on a swipe.
                tabTop.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts on page 0, matching the initial lastPosition of 0.
        viewPager.setCurrentItem(0);
    }

    /**
     * Shows the update popup only when the version has exactly three dot-separated parts, each
     * matching [0-9]*, and differs from the installed version name. For example "2.1.0" against
     * "2.0.9" is shown, "2.1" has two parts and falls back to the ad, and "2.1.0b" fails the digit
     * check. Equality, not ordering, decides, so any differing server version is shown.
     */
    public void showUpdatePop(){

        final UpdateInfoBean updateInfoBean = HqgjApplication.getInstance().getUpdateInfoBean();

        View popUpdateView = getLayoutInflater().inflate(R.layout.pop_update_view, null, false);
        TextView textMsg = popUpdateView.findViewById(R.id.update_msg);
        TextView textSize = popUpdateView.findViewById(R.id.update_size);
        Button updateCancel = popUpdateView.findViewById(R.id.update_cancle);
        Button updateOk = popUpdateView.findViewById(R.id.update_ok);

        String version = updateInfoBean.getData().getVersion();
        boolean isNumOk = true ;
        if (version != null && !"".equals(version)){
            String[] strs = version.split("\\.");
            if (strs != null && strs.length == 3){
                for (int i = 0 ; i < strs.length; i++){
                    // [0-9]* also matches an empty part, so "1..3" passes this check.
                    Pattern pattern = Pattern.compile("[0-9]*");
                    Matcher isNum = pattern.matcher(strs[i]);
                    if(!isNum.matches() ){
                        isNumOk = false ;
                        break;
                    }
                }
                if (isNumOk && !version.equals(BaseUtils.getVersionName(getContext()))){
                    textSize.setText("更新包大小："+updateInfoBean.getData().getSize());
                    // Server text uses "<br>" as a line break; "A<br>B" becomes "A\nB\n" and
                    // trim() drops the trailing newline, giving "A\nB".
                    String[] contents = updateInfoBean.getData().getContent().split("<br>");
                    String content = "";
                    for (int i = 0; i < contents.length ; i++){
                        content+=(contents[i] + "\n");
                    }
                    textMsg.setText(content.trim());
                    updateCancel.setOnClickListener(this);
                    updateOk.setOnClickListener(this);

                    popupUtils.dismiss();
                    // The update popup is anchored on tabTop, while the ad popups are anchored on
                    // viewPager.
                    popupUtils.initPopupWindow(tabTop, popUpdateView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY, R.style.popwindow_register_animation, 0, 0);
                }else {
                    // Each branch that does not show the update falls back to the ad popup, if an
                    // ad bean exists.
                    if (HqgjApplication.getInstance().getAdConfigBean() != null) showAdPop();
                }
            }else {
                if (HqgjApplication.getInstance().getAdConfigBean() != null) showAdPop();
            }
        }else {
            if (HqgjApplication.getInstance().getAdConfigBean() != null) showAdPop();
        }
    }

    /**
     * Chooses the popup by advertisement type: "normal" and "download" use the image layout,
     * "webView" uses the web layout, and any other type shows no popup.
     */
    public void showAdPop(){

        final AdConfigBean adConfigBean = HqgjApplication.getInstance().getAdConfigBean();
        View popAdView = getLayoutInflater().inflate(R.layout.pop_ad_view, null, false);
        final RelativeLayout relativeImage = popAdView.findViewById(R.id.relative_image);
        final RelativeLayout relativeWebView = popAdView.findViewById(R.id.relative_webview);
        final RoundImageView adImage = popAdView.findViewById(R.id.ad_iamge);
        ImageView imageClose = popAdView.findViewById(R.id.ad_iamge_close);
        final WebView adWebView = popAdView.findViewById(R.id.ad_webview);
        ImageView webViewClose = popAdView.findViewById(R.id.webview_close);

        if (adConfigBean.getData().getAdvertisement().getType().equals("normal") || adConfigBean.getData().getAdvertisement().getType().equals("download")){
            relativeWebView.setVisibility(View.GONE);
            // The bitmap loads asynchronously, after the popup below is already shown.
            Glide.with(getContext()).load(adConfigBean.getData().getAdvertisement().getImageUrl())
                    .asBitmap().into(new SimpleTarget<Bitmap> () {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    adImage.setImageBitmap(resource);
                    // The image container stays hidden until the bitmap arrives; a failed load
                    // closes the popup.
                    relativeImage.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    popupUtils.dismiss();
                }
            });

            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupUtils.dismiss();
                    // "normal" opens DetailsActivity inside the app with the ad's url and title;
                    // "download" hands the url to an ACTION_VIEW intent so the system picks the
                    // handler.
                    if (adConfigBean.getData().getAdvertisement().getType().equals("normal")){
                        Intent intent = new Intent(MainActivity.this, DetailsActivity.class);
                        intent.putExtra("from","main");
                        intent.putExtra("url",adConfigBean.getData().getAdvertisement().getUrl());
                        intent.putExtra("title",adConfigBean.getData().getAdvertisement().getTitle());
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(adConfigBean.getData().getAdvertisement().getUrl());
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                }
            });

            // Both close buttons are handled by this activity's onClick, which dismisses the
            // popup.
            imageClose.setOnClickListener(this);
            popupUtils.dismiss();
            popupUtils.initPopupWindow(viewPager, popAdView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY, R.style.popwindow_register_animation, 0, 0);
        }else if (adConfigBean.getData().getAdvertisement().getType().equals("webView")){
            relativeImage.setVisibility(View.GONE);
            adWebView.loadUrl(adConfigBean.getData().getAdvertisement().getUrl());
            adWebView.setWebViewClient(new MyWebViewClient(relativeWebView));
            webViewClose.setOnClickListener(this);

            // Returns false so the WebView still handles the touch; the listener's only job is to
            // clear isFirst.
            adWebView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    isFirst = false;
                    return false;
                }
            });

            popupUtils.dismiss();
            popupUtils.initPopupWindow(viewPager, popAdView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY, R.style.popwindow_register_animation, 0, 0);
        }
    }

    /**
     * Reveals the web container once a page finishes loading and routes navigation based on
     * isFirst.
     */
    public class MyWebViewClient extends WebViewClient {
        private RelativeLayout relativeWebView;

        public MyWebViewClient(RelativeLayout relativeWebView){
                this.relativeWebView = relativeWebView;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            relativeWebView.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Before any touch, redirects load inside the ad WebView; after the user has touched
            // it, a navigation closes the popup and opens the url in DetailsActivity. Returning
            // true in both cases stops the WebView from handling the url itself.
            if (isFirst){
                view.loadUrl(url);
            }else{
                popupUtils.dismiss();
                Intent intent = new Intent(getContext(), DetailsActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("from","main");
                getContext().startActivity(intent);
            }
            return true;
    }
}

    /**
     * One click handler serves the update popup buttons, both ad close buttons and the edit
     * button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.update_cancle:
                popupUtils.dismiss();
                break;
            case R.id.update_ok:
                popupUtils.dismiss();
                // Opens a store listing through the market URI scheme; the new-task flag is added
                // because the intent is started from getContext().
                Uri uri = Uri.parse("market://details?id=com.jyh.kxt");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                break;
            case R.id.ad_iamge_close:
                popupUtils.dismiss();
                break;
            case R.id.webview_close:
                popupUtils.dismiss();
                break;
            case R.id.relative_edit:
                Intent intent1 = new Intent(this, EditZxActivity.class);
                // The cast to Serializable fails at runtime unless the map returned by getZxMap is
                // serializable.
                intent1.putExtra("zxmap",(Serializable) ZxFragment.getInstance().getZxMap());
                startActivity(intent1);
                break;
        }
    }

     @Override
    public void onBackPressed() {
        // When isFastDoubleClick(2000) returns false only a toast is shown; when it returns true
        // every activity tracked by ActivityManager is finished before the default back handling.
        if (!DoubleClickUtils.isFastDoubleClick(2000)) {
            ToastView.makeText3(this, "再按一次退出");
        } else {
            ActivityManager.getInstance().finishAllActivity();
            super.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventType msgEvent) {
        // Delivered on the main thread because it changes view visibility; it re-applies the edit
        // button rule using lastPosition.
        if (msgEvent == EventType.POST_ZX_CHANGE){
            if (lastPosition ==0 ){
                    relativeEdit.setVisibility(View.GONE);
                }else{
                    String code = SpConstant.getHqPreferences().getString(SpConstant.HQ_ZX_KEY,"") ;
                    if ( code != null && !"".equals(code) ){
                        relativeEdit.setVisibility(View.VISIBLE);
                    }else {
                        relativeEdit.setVisibility(View.GONE);
                    }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate.
        EventBus.getDefault().unregister(this);

        if (connectionChangeReceiver != null)
            unregisterReceiver(connectionChangeReceiver);
        if (receiver != null)
            unregisterReceiver(receiver);
    }

    /**
     * Reads the "msg" extra: "isConn" posts POST_NETWORK_CONN on EventBus, and any other non-null
     * value shows a toast.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ( intent.getExtras().getString("msg").equals("isConn")){
                EventBus.getDefault().post(EventType.POST_NETWORK_CONN);
            }else{
                ToastView.makeText3(MainActivity.this,"网络连接断开");
            }
        }
    }
}
