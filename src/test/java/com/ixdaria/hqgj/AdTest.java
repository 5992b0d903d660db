package com.ixdaria.hqgj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdaria.hqgj.activity.DetailsActivity;
import com.ixdaria.hqgj.activity.MainActivity;
import com.ixdaria.hqgj.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AdTest extends AppTestBase {

    @Test
    public void normalAdShowsAndItsTapOpensTheAdPage() throws Exception {
        startService("normal", "1.0.0");
        WelcomeActivity welcome = launchApp();
        View relativeAd = welcome.findViewById(R.id.relative_ad);
        // Polls because the ad shows only after the service has answered over the network.
        waitFor("the ad image", () -> relativeAd.getVisibility() == View.VISIBLE);
        click(welcome.findViewById(R.id.welcome_image));
        idle(0);
        assertTrue(welcome.isFinishing());
        DetailsActivity details = (DetailsActivity) follow(welcome);
        assertEquals(service.getBaseUrl() + "ad.html", details.getIntent().getStringExtra("url"));
        // The heading and the WebView's last URL both show that the details screen loaded the url
        // extra it was given.
        assertEquals("行情管家广告", ((TextView) details.findViewById(R.id.text_webtitle)).getText().toString());
        assertEquals(service.getBaseUrl() + "ad.html", shadowOf((android.webkit.WebView) details.findViewById(R.id.load_webview)).getLastLoadedUrl());
    }

    @Test
    public void leavingTheAdPageOpenedFromTheSplashReachesMain() throws Exception {
        startService("normal", "1.0.0");
        WelcomeActivity welcome = launchApp();
        waitFor("the ad image", () -> welcome.findViewById(R.id.relative_ad).getVisibility() == View.VISIBLE);
        click(welcome.findViewById(R.id.welcome_image));
        idle(0);
        Activity details = follow(welcome);
        // On a details page opened from the splash, this back control finishes the page and starts
        // MainActivity, which follow() then picks up.
        click(details.findViewById(R.id.back_adweb));
        idle(0);
        assertTrue(details.isFinishing());
        assertTrue(follow(details) instanceof MainActivity);
    }

    /** An ad image that does not load moves the splash on, and its popup on the main screen closes. */
    @Test
    public void adImageThatFailsToLoadReachesMainWithNoAdLeftOpen() throws Exception {
        startService("normal", "1.0.0");
        service.setAdImageServed(false);
        MainActivity main = launchMain();
        // Called by hand so the main screen runs its focus-gained path, which shows the popup
        // checked below.
        main.onWindowFocusChanged(true);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        waitFor("the empty ad popup to close", () -> !popup.isShowing());
    }
}
