/*
 * Robolectric tests that drive MainActivity against a test service started through the AppTestBase
 * helpers. They cover the top tab bar and pager, and the edit button that shows only while a
 * watchlist is saved. They also cover the startup popup, which shows either an update prompt or an
 * ad, the double-back exit, and the reaction to connectivity broadcasts. Popups are read through
 * the shadow application's latest popup window. The startup popup is triggered by calling
 * onWindowFocusChanged(true) by hand, and only after the application holds the bean the popup
 * needs.
 */
package com.ixdaria.hqgj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdaria.hqgj.activity.DetailsActivity;
import com.ixdaria.hqgj.activity.EditZxActivity;
import com.ixdaria.hqgj.activity.MainActivity;
import com.ixdaria.hqgj.common.constant.SpConstant;
import com.ixdaria.hqgj.common.utils.EventType;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainScreenTest extends AppTestBase {

    /**
     * Robolectric keeps the last popup shown even after it is dismissed, so later isShowing checks
     * read the same window; each showAdPop call replaces it with the new popup.
     */
    private PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void tabsFollowThePagerAndEditShowsOnlyOnAFilledWatchlist() throws Exception {
        startService("other", "1.0.0");
        MainActivity main = launchMain();
        ViewGroup tabTop = (ViewGroup) main.findViewById(R.id.tab_top);
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_viewpager);
        View edit = main.findViewById(R.id.relative_edit);
        // Clicking the second top tab must move the pager, and with no watchlist saved the edit
        // button stays hidden there.
        tabTop.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.GONE, edit.getVisibility());
        // Entries are stored as "CODE,name-", one per item; commit writes at once, so the value is
        // in place before the event below is handled.
        SpConstant.getHqPreferences().edit().putString(SpConstant.HQ_ZX_KEY, "XAUUSD,现货黄金-").commit();
        // The visibility check right after this post expects MainActivity to handle POST_ZX_CHANGE
        // before post returns, on this thread.
        EventBus.getDefault().post(EventType.POST_ZX_CHANGE);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(EditZxActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.hasExtra("zxmap"));
        // Moving the pager in code, not by a tap, must also move the tab selection and hide edit
        // on the first page.
        pager.setCurrentItem(0);
        assertTrue(tabTop.getChildAt(0).isSelected());
        assertEquals(View.GONE, edit.getVisibility());
    }

    @Test
    public void newerVersionShowsTheUpdatePrompt() throws Exception {
        startService("other", "2.1.0");
        MainActivity main = launchMain();
        // The popup is requested only after the update info is stored, since the focus change
        // below is what shows it.
        waitFor("the update info", () -> HqgjApplication.getInstance().getUpdateInfoBean() != null);
        main.onWindowFocusChanged(true);
        View content = popup().getContentView();
        // The size line reads "update package size: 6.8M"; both texts are the ones the test
        // service's update answer carries.
        assertEquals("更新包大小：6.8M", ((TextView) content.findViewById(R.id.update_size)).getText().toString());
        assertEquals("行情推送更快\n自选可拖动排序", ((TextView) content.findViewById(R.id.update_msg)).getText().toString());
        content.findViewById(R.id.update_ok).performClick();
        assertFalse(popup().isShowing());
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("market://details?id="));
    }

    @Test
    public void versionsThatAreEqualOrMalformedFallBackToTheAd() throws Exception {
        // Each round tries one case: a version equal to 1.0.0, one with only two parts, and one
        // with a non-numeric part. Each case must give the ad popup with no update message in it,
        // and the version is the assertion message, so a failure names its case.
        for (String version : new String[] {"1.0.0", "2.1", "2.x.0"}) {
            startService("normal", version);
            MainActivity main = launchMain();
            waitFor("the update info", () -> HqgjApplication.getInstance().getUpdateInfoBean() != null);
            main.onWindowFocusChanged(true);
            View content = popup().getContentView();
            assertNull(version, content.findViewById(R.id.update_msg));
            assertTrue(version, content.findViewById(R.id.ad_iamge) != null);
            // tearDown and clearing service end this round's app, so the next round starts and
            // launches afresh within the same test.
            tearDown();
            service = null;
        }
    }

    @Test
    public void adPopupOpensTheAdOrHandsTheLinkOn() throws Exception {
        startService("normal", "1.0.0");
        MainActivity main = launchMain();
        waitFor("the ad config", () -> HqgjApplication.getInstance().getAdConfigBean() != null);
        main.onWindowFocusChanged(true);
        View content = popup().getContentView();
        // The ad image becomes visible later than the popup itself, so the click waits until its
        // container is visible.
        waitFor("the ad image", () -> content.findViewById(R.id.relative_image).getVisibility() == View.VISIBLE);
        content.findViewById(R.id.ad_iamge).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The default ad type opens DetailsActivity with from=main and the ad URL resolved against
        // the service's base URL, and it closes the popup.
        assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("main", next.getStringExtra("from"));
        assertEquals(service.getBaseUrl() + "ad.html", next.getStringExtra("url"));
        assertFalse(popup().isShowing());

        // The loaded bean is changed in place and the popup shown again, so each ad type is tried
        // on one activity; "download" hands the URL on through ACTION_VIEW.
        HqgjApplication.getInstance().getAdConfigBean().getData().getAdvertisement().setType("download");
        main.showAdPop();
        popup().getContentView().findViewById(R.id.ad_iamge).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(service.getBaseUrl() + "ad.html", next.getDataString());

        // "webView" loads the URL into a WebView inside the popup, and the popup's close button
        // dismisses it.
        HqgjApplication.getInstance().getAdConfigBean().getData().getAdvertisement().setType("webView");
        main.showAdPop();
        android.webkit.WebView webView = popup().getContentView().findViewById(R.id.ad_webview);
        assertEquals(service.getBaseUrl() + "ad.html", shadowOf(webView).getLastLoadedUrl());
        popup().getContentView().findViewById(R.id.webview_close).performClick();
        assertFalse(popup().isShowing());
    }

    @Test
    public void secondBackWithinTwoSecondsClosesEveryActivity() throws Exception {
        startService("other", "1.0.0");
        MainActivity main = launchMain();
        // A DetailsActivity is opened above main so the test can check that the second back
        // finishes it too, not just main.
        Activity details = launch(DetailsActivity.class, new Intent(main, DetailsActivity.class).putExtra("from", "main").putExtra("url", "about:blank"));
        main.onBackPressed();
        // The first back only warns "press again to exit" and leaves main running.
        assertEquals("再按一次退出", toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(details.isFinishing());
    }

    @Test
    public void connectivityBroadcastReloadsOrWarns() throws Exception {
        // The app starts offline from the welcome screen, and the clock is advanced 1100 ms so
        // that follow finds MainActivity started.
        goOffline();
        Activity welcome = launchApp();
        idle(1100);
        MainActivity main = (MainActivity) follow(welcome);
        View pageLoad = main.findViewById(R.id.hq_page_load);
        waitFor("the no-network message", () -> texts(pageLoad).contains(main.getString(R.string.load_nonet)));
        // The service is started before the network returns so the reload set off by the broadcast
        // can reach it.
        startService("other", "1.0.0");
        setNetwork(true);
        main.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        waitFor("the quote tabs", () -> ((ViewGroup) main.findViewById(R.id.tab_layout)).findViewById(R.id.tag_text) != null);
        // Losing the network again must warn "network disconnected"; idle(0) runs the queued
        // main-thread work before the toast is read.
        setNetwork(false);
        main.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        idle(0);
        assertEquals("网络连接断开", toast());
    }
}
