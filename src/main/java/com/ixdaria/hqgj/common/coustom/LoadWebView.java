/*
 * Turns on JavaScript in each instance and sets a plain WebViewClient; setWebTitle adds a chrome
 * client that copies each title the page reports into the given TextView.
 */
package com.ixdaria.hqgj.common.coustom;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * The app's WebView: pages and their links load in place, and setWebTitle shows the page's title.
 */
public class LoadWebView extends WebView {

    /**
     * Only the attribute-set constructor is defined, so the view is built from a layout or with
     * attrs passed in.
     */
    public LoadWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
    }

    /**
     * Replaces any chrome client set earlier, so only the last titleView given is updated.
     */
    public void setWebTitle(final TextView titleView) {
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleView.setText(title);
            }
        });
    }
}
