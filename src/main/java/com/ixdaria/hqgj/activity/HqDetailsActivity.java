/*
 * Detail screen for one quote entry. It loads a web page for the code from the intent, shows the
 * name and code, and lets the user toggle the entry in the favourites string in shared
 * preferences. The toggle button's label, add or remove, is the state that onClick branches on;
 * init sets it from the stored string. Adding prepends "code,name-" and removing rebuilds the
 * string without matching codes. Each click on the toggle then posts POST_ZX_CHANGE over EventBus.
 */
package com.ixdaria.hqgj.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdaria.hqgj.R;
import com.ixdaria.hqgj.common.base.CommunalActivity;
import com.ixdaria.hqgj.common.constant.SpConstant;
import com.ixdaria.hqgj.common.coustom.LoadWebView;
import com.ixdaria.hqgj.common.utils.BaseUtils;
import com.ixdaria.hqgj.common.utils.EventType;
import com.library.widget.window.ToastView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HqDetailsActivity extends CommunalActivity {
    @BindView(R.id.back_hqweb)
    RelativeLayout backHqweb;
    @BindView(R.id.load_hqwebview)
    LoadWebView  loadWebview;
    @BindView(R.id.text_name)
    TextView     textName;
    @BindView(R.id.text_code)
    TextView     textCode;
    @BindView(R.id.text_add_delete)
    TextView     textAddDelete;
    /**
     * name and code come from intent extras and are null when the caller omits them.
     */
    private   String             name;
    private   String             code;
    private   String             url;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The layout is set before init, which uses the bound views.
        setBindingView(R.layout.activity_hq_detail);
        name = getIntent().getStringExtra("name");
        code = getIntent().getStringExtra("code");
        init();
    }


    /**
     * 模块初始化
     */
    public void init() {
        // For code A1 this yields ".../Quotes/detail?code=A1&system=android&version=" followed by
        // the app's version name.
        url = "http://appapi.example/Quotes/detail?code=" + code + "&system=android" + "&version=" + BaseUtils.getVersionName(this);
        loadWebview.loadUrl(url);

        // When no name was passed, the title view is handed to loadWebview instead of being set
        // here.
        if (!"".equals(name) && name != null) {
            textName.setText(name);
        } else {
            loadWebview.setWebTitle(textName);
        }
        if (!"".equals(code) && code != null) {
            textCode.setText(code);
        }
        String zxcode = SpConstant.getHqPreferences().getString(SpConstant.HQ_ZX_KEY, "");
        // For example, with "A1,Foo-B2,Bar-" stored and code B2, the check finds "-B2," in
        // "-A1,Foo-B2,Bar-", while code B would find nothing.
        if (zxcode != null && !"".equals(zxcode)) {
            // Matches a whole stored code: each entry starts after a "-" and ends its code at ",".
            if (("-" + zxcode).contains("-" + code + ",")) {
                textAddDelete.setText("取消自选");
            } else {
                textAddDelete.setText("添加自选");
            }
        } else {
            textAddDelete.setText("添加自选");
        }


    }

    @OnClick({R.id.back_hqweb, R.id.text_add_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_hqweb:
                finish();
                break;

            case R.id.text_add_delete:
                // The label text is the only record of whether this entry is saved.
                if (textAddDelete.getText().equals("添加自选")) {
                    String zxcode = SpConstant.getHqPreferences().getString(SpConstant.HQ_ZX_KEY, "");

                    // Prepends the entry. Code B2 and name Bar onto "A1,Foo-" give
                    // "B2,Bar-A1,Foo-". The label keeps a second add from running while it reads
                    // remove.
                    zxcode = code + "," + name + "-" + zxcode;
                    SpConstant.getHqPreferences().edit().putString(SpConstant.HQ_ZX_KEY, zxcode).commit();
                    ToastView.showCustomToast(this, "添加成功", R.mipmap.toast_ok);
                    textAddDelete.setText("取消自选");
                } else {
                    String zxcode = SpConstant.getHqPreferences().getString(SpConstant.HQ_ZX_KEY, "");
                    // Rebuilt from the kept entries, each followed by "-", so the string keeps its
                    // trailing-separator format.
                    String newCodes = "";
                    if (zxcode != null && !"".equals(zxcode)) {
                        String[] codes = zxcode.split(SpConstant.HQ_ZX_SPLIT);
                        if (codes != null && codes.length > 0) {

                            // A "-" inside a name stays in its entry, so each entry holds a comma.
                            // An entry with no comma would make substring throw here.
                            for (int i = 0; i < codes.length; i++) {
                                String entryCode = codes[i].substring(0, codes[i].indexOf(","));
                                // Compares whole codes, so removing B2 keeps B21, and every entry
                                // with code B2 is dropped.
                                if (!entryCode.equals(code)) {
                                    newCodes += codes[i] + "-";
                                }
                            }

                            // Written even when empty, which stores "" once the last entry has
                            // gone.
                            SpConstant.getHqPreferences().edit().putString(SpConstant.HQ_ZX_KEY, newCodes).commit();
                            ToastView.showCustomToast(this, "已取消自选", R.mipmap.toast_ok);
                            textAddDelete.setText("添加自选");

                        }
                    }

                }
                // Posted after either branch, including when nothing was stored to remove.
                EventBus.getDefault().post(EventType.POST_ZX_CHANGE.setObject(true));
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventType eventType) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the bus stops referencing this activity.
        EventBus.getDefault().unregister(this);
    }

}
