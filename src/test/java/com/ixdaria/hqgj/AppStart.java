/*
 * Waits for the splash to move on, then reports whether an ad showed and which activity came next.
 * It then waits for priced rows and prints the main tabs, the quote tabs and each row of the first
 * list.
 */
package com.ixdaria.hqgj;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixdaria.hqgj.activity.MainActivity;
import com.ixdaria.hqgj.activity.WelcomeActivity;

import org.junit.Test;

import java.util.List;

/**
 * The README's start command: starts the quote-service stand-in, launches the app as its host
 * does, and prints what the main screen shows. Not a test; surefire runs it only by name.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        // The ad type comes from the adType system property, and is "normal" when that is unset.
        startService(System.getProperty("adType", "normal"), "1.0.0");
        System.out.println("quote service: " + service.getBaseUrl());
        WelcomeActivity welcome = launchApp();
        waitFor("the splash to move on", welcome::isFinishing);
        // Read after the splash has finished, so relative_ad is visible only if the ad was shown.
        boolean adShown = welcome.findViewById(R.id.relative_ad).getVisibility() == View.VISIBLE;
        System.out.println("splash: " + (adShown ? "ad shown for 3 s" : "no ad") + ", then " + getNextName(welcome));
        MainActivity main = (MainActivity) follow(welcome);
        // The list is null until its layout has been inflated, hence the null check before the
        // price check.
        waitFor("live prices", () -> main.findViewById(R.id.data_listview) != null
                && LiveQuotesTest.priced(texts(main.findViewById(R.id.data_listview))));
        System.out.println("main tabs: " + texts(main.findViewById(R.id.tab_top)));
        System.out.println("quote tabs: " + texts((TabLayout) main.findViewById(R.id.tab_layout)));
        List<String> rows = texts((RecyclerView) main.findViewById(R.id.data_listview));
        // Four texts make one row, and i + 3 < size drops a short tail: 12 texts print 3 rows, at
        // i = 0, 4 and 8.
        for (int i = 0; i + 3 < rows.size(); i += 4) {
            System.out.println("  " + rows.get(i) + "  " + rows.get(i + 1) + "  " + rows.get(i + 2) + "  " + rows.get(i + 3));
        }
    }

    /**
     * peek leaves the intent in place, so the follow(welcome) that comes after it still finds it.
     */
    private static String getNextName(Activity from) {
        return org.robolectric.Shadows.shadowOf(from).peekNextStartedActivity().getComponent().getShortClassName();
    }
}
