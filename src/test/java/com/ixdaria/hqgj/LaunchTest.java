/*
 * Checks where the splash leads. Offline, it moves on after about a second to MainActivity, which
 * shows the no-network message. Destroyed before that, it starts nothing. Online, the update info
 * and ad config are stored, and an ad whose type is not normal is skipped. A "none" service still
 * ends on MainActivity, with no ad config.
 */
package com.ixdaria.hqgj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixdaria.hqgj.activity.MainActivity;
import com.ixdaria.hqgj.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

public class LaunchTest extends AppTestBase {

    @Test
    public void offlineLaunchReachesMainWithNoNetworkMessage() throws Exception {
        goOffline();
        WelcomeActivity welcome = launchApp();
        // The two idles bracket the delay: the splash is not finished at 900 ms of looper clock
        // and is finished by 1100 ms.
        idle(900);
        assertFalse(welcome.isFinishing());
        idle(200);
        assertTrue(welcome.isFinishing());
        MainActivity main = (MainActivity) follow(welcome);
        // The top tabs appear without a network, while the quote area shows load_nonet in place of
        // rows.
        assertEquals(Arrays.asList("行情", "自选"), texts(main.findViewById(R.id.tab_top)));
        waitFor("the no-network message", () -> texts(main.findViewById(R.id.hq_page_load)).contains(main.getString(R.string.load_nonet)));
    }

    @Test
    public void splashDestroyedBeforeItMovesOnStartsNothing() throws Exception {
        goOffline();
        // Built directly instead of through launch(), so tearDown does not try to destroy it a
        // second time.
        ActivityController<WelcomeActivity> splash = Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        splash.pause().stop().destroy();
        // Runs past the 1100 ms the offline splash needs, so any activity it started would show by
        // now.
        idle(1100);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void onlineLaunchStoresUpdateInfoAndSkipsAnAdThatIsNotNormal() throws Exception {
        startService("download", "2.0.1");
        WelcomeActivity welcome = launchApp();
        waitFor("the splash to move on", welcome::isFinishing);
        // With a "download" ad, the splash goes straight to MainActivity.
        assertEquals(MainActivity.class.getName(), org.robolectric.Shadows.shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // Polled, because the update info can arrive after the splash has moved on.
        waitFor("the update info", () -> HqgjApplication.getInstance().getUpdateInfoBean() != null);
        assertEquals("2.0.1", HqgjApplication.getInstance().getUpdateInfoBean().getData().getVersion());
        assertEquals("download", HqgjApplication.getInstance().getAdConfigBean().getData().getAdvertisement().getType());
    }

    @Test
    public void failureStatusStillReachesMain() throws Exception {
        startService("none", "1.0.0");
        WelcomeActivity welcome = launchApp();
        waitFor("the splash to move on", welcome::isFinishing);
        assertTrue(follow(welcome) instanceof MainActivity);
        // No ad config is kept when the service is started with "none".
        assertNull(HqgjApplication.getInstance().getAdConfigBean());
    }
}
