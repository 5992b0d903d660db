/*
 * The splash screen's side: it moves on to the main screen or shows an ad, and it supplies a
 * Volley queue and a context.
 */
package com.ixdaria.hqgj.view;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.ixdaria.hqgj.bean.AdConfigBean;

/**
 * 欢迎页的view
 */
public interface IWelcomeView {

    void toMainActivity();

    void showAd(AdConfigBean adConfigBean);

    RequestQueue getRequestQueue();

    Context getContext();
}
