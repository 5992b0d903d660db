/*
 * Splash screen that decides when to leave for MainActivity, using a Handler whose message 0 opens
 * MainActivity and message 1 opens DetailsActivity for the ad, each then finishing this screen.
 * Without network it moves on after 1000 ms. With network it asks IWelcomePersenter for the ad
 * config, which reports back through showAd or toMainActivity. A shown ad stays up to 3000 ms;
 * tapping the image opens the ad, and the close button moves on at once. adConfigBean is set in
 * showAd and read by message 1.
 */
package com.ixdaria.hqgj.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixdaria.hqgj.R;
import com.ixdaria.hqgj.bean.AdConfigBean;
import com.ixdaria.hqgj.common.base.CommunalActivity;
import com.ixdaria.hqgj.common.utils.BaseUtils;
import com.ixdaria.hqgj.persenter.IWelcomePersenter;
import com.ixdaria.hqgj.view.IWelcomeView;

public class WelcomeActivity extends CommunalActivity implements IWelcomeView {
    @BindView(R.id.relative_ad)
    RelativeLayout relativeAd;

    @BindView(R.id.welcome_image)
    ImageView welcomeImage;

    @BindView(R.id.welcome_close)
    ImageView welcomeClose;

    private AdConfigBean adConfigBean;

    private IWelcomePersenter iWelcomePersenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setBindingView(R.layout.activity_welcome, false);
        iWelcomePersenter = new IWelcomePersenter();
        // attach must come before getAdConfig so the presenter can call back into this view.
        iWelcomePersenter.attach(this);
        if (BaseUtils.isNetworkConnected(this))
            iWelcomePersenter.getAdConfig();
        else
            handler.sendEmptyMessageDelayed(0, 1000);
    }



    @Override
    public void toMainActivity() {
        // Moves on at once, without the splash delay.
        handler.sendEmptyMessage(0);
    }

    @OnClick({R.id.welcome_image, R.id.welcome_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.welcome_image:
                // Removing the pending message 0 keeps the delayed move-on from also firing after
                // the ad screen opens.
                handler.removeMessages(0);
                handler.sendEmptyMessage(1);
                break;
            case R.id.welcome_close:
                handler.removeMessages(0);
                handler.sendEmptyMessage(0);
                break;
        }
    }

    @Override
    public void showAd(AdConfigBean adConfigBean) {
        this.adConfigBean = adConfigBean;
        // Cancels any pending move-on while the ad image loads. The next message comes when the
        // bitmap arrives, or at once when it fails to load.
        handler.removeMessages(0);
        Glide.with(getContext()).load(adConfigBean.getData().getAdvertisement().getImageUrl())
                .asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                welcomeImage.setImageBitmap(resource);
                relativeAd.setVisibility(View.VISIBLE);
                // The ad stays on screen for 3000 ms unless the user taps first.
                handler.sendEmptyMessageDelayed(0, 3000);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                handler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * Created while the activity initialises on the main thread, so messages are handled there and
     * may start activities.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case 1:
                    Intent intent1 = new Intent(WelcomeActivity.this, DetailsActivity.class);
                    intent1.putExtra("from","welcome");
                    // Relies on showAd having stored adConfigBean before message 1 is sent.
                    intent1.putExtra("url", adConfigBean.getData().getAdvertisement().getUrl());
                    intent1.putExtra("title",adConfigBean.getData().getAdvertisement().getTitle());
                    startActivity(intent1);
                    finish();
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears pending messages after back so no screen is started once this one is closing.
        handler.removeMessages(0);
        handler.removeMessages(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A destroyed splash starts no screen.
        handler.removeCallbacksAndMessages(null);
    }
}
