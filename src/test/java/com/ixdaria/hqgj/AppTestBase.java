package com.ixdaria.hqgj;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.ixdaria.hqgj.activity.MainActivity;
import com.ixdaria.hqgj.activity.WelcomeActivity;
import com.ixdaria.hqgj.common.constant.SpConstant;
import com.ixdaria.hqgj.common.utils.EventType;
import com.ixdaria.hqgj.fragment.HqFragment;
import com.ixdaria.hqgj.fragment.ZxFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import quoteservice.QuoteService;

/**
 * Runs the app as its host does: activities are launched from the intents the app starts, and the
 * quote-service stand-in listens on one port for the whole run, which the hqgj.base.url setting
 * points the app at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Picked once per JVM and shared by every test, so the base URL set below stays right.
     */
    static final int PORT = freePort();

    static {
        // Set in the static initializer so it is in place before any test starts the app.
        System.setProperty("hqgj.base.url", "http://127.0.0.1:" + PORT + "/");
    }

    protected QuoteService service;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    private static int freePort() {
        // Port 0 lets the system pick a free port. The socket closes at once so the service can
        // bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Each test is a new app process: the app's static state starts afresh. */
    @Before
    public void newProcess() throws Exception {
        // Statics outlive a test in the same JVM. Each one is reset so one test's preferences,
        // fragments, Glide instance and disk cache do not reach the next.
        setStatic(SpConstant.class, "hqPreferences", null);
        // New fragment instances, because the kept ones would still hold the previous test's
        // views.
        setStatic(HqFragment.class, "hqFragment", new HqFragment());
        setStatic(ZxFragment.class, "zxFragment", new ZxFragment());
        setStatic(Glide.class, "glide", null);
        setStatic(DiskLruCacheWrapper.class, "wrapper", null);
        // Enum constants keep their attached object from one test to the next.
        for (EventType type : EventType.values()) {
            type.setObject(null);
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected void clearStore() {
        // commit, not apply, so the clear is written before the next step.
        SpConstant.getHqPreferences().edit().clear().commit();
    }

    @After
    public void tearDown() throws Exception {
        idle(0); // lets ButterKnife's click debouncing re-enable clicks
        // Newest first, as a back stack is torn down.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = controllers.get(i);
            // Skips activities a test has already destroyed.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // Null when a test never started the service or has dropped it.
        if (service != null) {
            service.stop();
        }
    }

    protected void startService(String adType, String version) throws Exception {
        service = new QuoteService(PORT, adType, version);
        service.start();
    }

    /** Wi-Fi connected or not, as the system's connectivity service reports it. */
    protected void setNetwork(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // No mobile network, so Wi-Fi alone decides.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // The app reads the active network, and null there counts as offline.
        shadowOf(manager).setActiveNetworkInfo(connected ? wifi : null);
    }

    protected void goOffline() {
        setNetwork(false);
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup runs the activity through create, start, resume and visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        // Runs what the launch posted to the main looper.
        idle(0);
        return controller.get();
    }

    /** Launches the activity that the given one started last. */
    protected Activity follow(Activity from) throws ClassNotFoundException {
        // getNextStartedActivity consumes the intent, so another follow sees the one started after
        // it.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            fail(from.getClass().getSimpleName() + " started nothing");
        }
        // Launched with the very intent the app started, so its extras reach the new activity.
        return launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /** The launcher activity, as the host starts it. */
    protected WelcomeActivity launchApp() {
        return launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
    }

    /** From the launcher to MainActivity, as the splash moves on when it shows no ad. */
    protected MainActivity launchMain() throws Exception {
        final WelcomeActivity welcome = launchApp();
        waitFor("the splash to move on", () -> welcome.isFinishing());
        return (MainActivity) follow(welcome);
    }

    /** Back to an activity below, as the host resumes it when the one above finishes. */
    protected void returnTo(Activity below) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == below) {
                // Pausing then resuming gives the lower activity its onResume.
                controller.pause().resume();
            }
        }
        idle(0);
    }

    /** A tap, then the main looper's turn, which re-enables ButterKnife's debounced clicks. */
    protected void click(View view) {
        view.performClick();
        idle(0);
    }

    protected void idle(long millis) {
        // Moves the main looper's clock forward and runs what falls due. idle(0) runs only what is
        // due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper (16 ms of its clock a round) until the condition holds, for up to 15 s. */
    protected void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Bounded by real time, because the service answers on other threads.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // 16 ms, about one frame, of looper time a round.
            idle(16);
            if (condition.getAsBoolean()) {
                return;
            }
            // Gives the network threads real time to deliver.
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    /** The text of the latest toast, plain or with an icon. */
    protected static String toast() {
        String text = ShadowToast.getTextOfLatestToast();
        // A toast with a custom view has no plain text, so the first TextView in that view is
        // taken.
        return text != null ? text : texts(ShadowToast.getLatestToast().getView()).get(0);
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Hidden views and everything under them are left out, so tests see what a user would see.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        // Depth first: a view's own text, then its children in order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
