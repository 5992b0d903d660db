package com.ixdaria.hqgj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixdaria.hqgj.activity.MainActivity;
import com.ixdaria.hqgj.common.constant.SpConstant;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class LiveQuotesTest extends AppTestBase {
    /**
     * A price with exactly two decimals, possibly negative, such as 1234.50 or -0.75.
     */
    static final String PRICE = "-?\\d+\\.\\d\\d";

    static boolean priced(List<String> rows) {
        // Each row is four texts, so indexes 1, 5, 9 and so on are the prices.
        for (int i = 1; i < rows.size(); i += 4) {
            if (!rows.get(i).matches(PRICE)) {
                return false;
            }
        }
        // An empty list does not count as priced.
        return !rows.isEmpty();
    }

    /**
     * The "ok" acknowledgement is passed over, the array answer prices every row in order, and
     * each pushed single quote updates its row.
     */
    @Test
    public void rowsGetLivePricesAndPushedChanges() throws Exception {
        startService("other", "1.0.0");
        MainActivity main = launchMain();
        waitFor("the first tab's rows", () -> main.findViewById(R.id.data_listview) != null
                && ((RecyclerView) main.findViewById(R.id.data_listview)).getChildCount() == 3);
        RecyclerView rows = (RecyclerView) main.findViewById(R.id.data_listview);
        waitFor("the service's prices", () -> priced(texts(rows)));
        List<String> first = texts(rows);
        // Index 4 starts the second row, so it is that row's name.
        assertEquals("现货白银", first.get(4));
        // The row's fourth text is the change as a percentage.
        assertTrue(first.get(3).endsWith("%"));
        // A push shows as any row's text changing.
        waitFor("a pushed change", () -> !texts(rows).equals(first));
        assertTrue(priced(texts(rows)));
        // The tab's quotes are cached under HQ_HQ_KEY plus the tab index.
        assertNotEquals("", SpConstant.getHqPreferences().getString(SpConstant.HQ_HQ_KEY + 0, ""));
    }

    /** Launches the app against the service and waits for the first quote tab's prices. */
    private MainActivity mainWithPrices() throws Exception {
        startService("other", "1.0.0");
        MainActivity main = launchMain();
        waitFor("the service's prices", () -> main.findViewById(R.id.data_listview) != null
                && priced(texts(main.findViewById(R.id.data_listview))));
        return main;
    }

    /** With no cached quotes the tab shows placeholder rows, under the error until a retry. */
    @Test
    public void retryFromTheErrorViewReconnects() throws Exception {
        mainWithPrices();
        // Ends the first app and stops the service. service is then set to null so the later
        // tearDown does not stop it again.
        tearDown();
        service = null;
        // With the socket address and tab 0's cache removed, there is nothing to show while the
        // service is down.
        SpConstant.getHqPreferences().edit().remove(SpConstant.HQ_WEBSOCKET_KEY).remove(SpConstant.HQ_HQ_KEY + 0).commit();

        MainActivity second = launchMain();
        waitFor("the load error", () -> second.findViewById(R.id.page_load) != null
                && texts(second.findViewById(R.id.page_load)).contains(second.getString(R.string.load_err)));
        // The service is back before the retry tap, so the reconnect can succeed.
        startService("other", "1.0.0");
        View pageLoad = second.findViewById(R.id.page_load);
        for (View view : pageLoad.getTouchables()) {
            if (view instanceof Button && view.getVisibility() == View.VISIBLE) {
                view.performClick();
            }
        }
        RecyclerView rows = (RecyclerView) second.findViewById(R.id.data_listview);
        // Right after the retry the rows hold only names, and the prices stay blank until the
        // service answers.
        assertEquals(Arrays.asList("现货黄金", "", "", "", "现货白银", "", "", "", "现货铂金", "", "", ""), texts(rows));
        waitFor("live prices", () -> priced(texts(rows)));
    }

    /** A code that the service no longer lists comes as null in the snapshot; its row keeps "--". */
    @Test
    public void codeTheServiceDoesNotListKeepsItsPlaceholder() throws Exception {
        // Stored favourites are code,name pairs, each ending with '-'.
        SpConstant.getHqPreferences().edit().putString(SpConstant.HQ_ZX_KEY, "XAUUSD,现货黄金-DELISTED,已下架-").commit();
        startService("other", "1.0.0");
        MainActivity main = launchMain();
        // The second top tab is the favourites page.
        click(((ViewGroup) main.findViewById(R.id.tab_top)).getChildAt(1));
        RecyclerView rows = (RecyclerView) main.findViewById(R.id.zx_data_listview);
        // Two rows, so eight texts.
        waitFor("the listed code's price", () -> texts(rows).size() == 8 && texts(rows).get(1).matches(PRICE));
        assertEquals(Arrays.asList("已下架", "--", "--", "--"), texts(rows).subList(4, 8));
    }

    /** A quote tab left and reopened at once keeps one socket: the closed one does not come back. */
    @Test
    public void tabLeftAndReopenedKeepsOneSocket() throws Exception {
        MainActivity main = mainWithPrices();
        // Lets every socket open or close before they are counted.
        settle();
        int open = service.openSockets();
        TabLayout tabLayout = (TabLayout) main.findViewById(R.id.tab_layout);
        // Leaves and reopens with only an idle(0) between, so the close and the reopen overlap.
        tabLayout.getTabAt(1).select();
        idle(0);
        tabLayout.getTabAt(0).select();
        waitFor("the tab's prices again", () -> priced(texts(main.findViewById(R.id.data_listview))));
        settle();
        assertEquals(open, service.openSockets());
    }

    /** Two seconds, and six of the main looper's clock: every answer, close and retry has come. */
    private void settle() throws InterruptedException {
        // 20 rounds of 300 ms looper time and 100 ms real time: six seconds of looper clock and
        // two seconds of wall clock.
        for (int i = 0; i < 20; i++) {
            idle(300);
            Thread.sleep(100);
        }
    }
}
