/*
 * Tests of the watchlist, whose entries are saved in preferences under HQ_ZX_KEY as "CODE,name-"
 * with the newest first. Entries are added and removed from a quote's detail screen and listed on
 * MainActivity's second top tab. They are edited in EditZxActivity, where changes are kept only on
 * done. mainOnWatchlist seeds the store, starts the service and opens the watchlist page, and
 * toggle flips one row through its detail screen. saved reads back the raw string, which the
 * assertions compare exactly.
 */
package com.ixdaria.hqgj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdaria.hqgj.activity.EditZxActivity;
import com.ixdaria.hqgj.activity.HqDetailsActivity;
import com.ixdaria.hqgj.activity.MainActivity;
import com.ixdaria.hqgj.common.constant.SpConstant;
import com.ixdaria.hqgj.common.utils.ItemTouchHelperAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

public class WatchlistTest extends AppTestBase {

    /**
     * Gives "" when nothing is stored, so an empty watchlist and a missing key read the same.
     */
    private static String saved() {
        return SpConstant.getHqPreferences().getString(SpConstant.HQ_ZX_KEY, "");
    }

    /**
     * The store is written before launch so MainActivity reads the seeded list when it starts; an
     * empty list skips the wait, as no prices would arrive for it.
     */
    private MainActivity mainOnWatchlist(String watchlist) throws Exception {
        SpConstant.getHqPreferences().edit().putString(SpConstant.HQ_ZX_KEY, watchlist).commit();
        startService("other", "1.0.0");
        MainActivity main = launchMain();
        click(((ViewGroup) main.findViewById(R.id.tab_top)).getChildAt(1));
        if (!watchlist.isEmpty()) {
            waitForLiveWatchlist(main);
        }
        return main;
    }

    /** Waits for the watchlist's prices and a pushed change, after which no older answer is on its way. */
    private void waitForLiveWatchlist(MainActivity main) throws InterruptedException {
        RecyclerView watchlist = (RecyclerView) main.findViewById(R.id.zx_data_listview);
        waitFor("the watchlist's prices", () -> LiveQuotesTest.priced(texts(watchlist)));
        // A snapshot of the rows' texts; the next wait ends at the first change from it.
        List<String> first = texts(watchlist);
        waitFor("a pushed change", () -> !texts(watchlist).equals(first));
    }

    /** Opens a row's detail screen and taps its add/remove control. */
    private void toggle(MainActivity main, RecyclerView rows, int row) throws Exception {
        // row is a child index of the RecyclerView, that is a visible row, not a position in the
        // saved string.
        click(rows.getChildAt(row));
        HqDetailsActivity details = (HqDetailsActivity) follow(main);
        click(details.findViewById(R.id.text_add_delete));
        click(details.findViewById(R.id.back_hqweb));
        assertTrue(details.isFinishing());
        // toggle returns with main back in front, so callers can check the toast and the store
        // right after it.
        returnTo(main);
    }

    @Test
    public void detailAddsAndRemovesAndTheWatchlistPageFollows() throws Exception {
        startService("other", "1.0.0");
        MainActivity main = launchMain();
        // data_listview exists only once the first tab's list is built, hence the null check
        // before counting three rows.
        waitFor("the first tab's rows", () -> main.findViewById(R.id.data_listview) != null
                && ((RecyclerView) main.findViewById(R.id.data_listview)).getChildCount() == 3);
        RecyclerView quotes = (RecyclerView) main.findViewById(R.id.data_listview);
        click(quotes.getChildAt(0));
        HqDetailsActivity details = (HqDetailsActivity) follow(main);
        assertEquals("现货黄金", ((TextView) details.findViewById(R.id.text_name)).getText().toString());
        assertEquals("XAUUSD", ((TextView) details.findViewById(R.id.text_code)).getText().toString());
        // The detail WebView is loaded with the row's code in its query.
        assertTrue(shadowOf((android.webkit.WebView) details.findViewById(R.id.load_hqwebview)).getLastLoadedUrl().contains("code=XAUUSD"));
        TextView addDelete = (TextView) details.findViewById(R.id.text_add_delete);
        // 添加自选 (add) turns into 取消自选 (remove) after a tap, with the toast 添加成功 (added).
        assertEquals("添加自选", addDelete.getText().toString());
        click(addDelete);
        assertEquals("添加成功", toast());
        assertEquals("取消自选", addDelete.getText().toString());
        click(details.findViewById(R.id.back_hqweb));
        returnTo(main);
        // Adding silver after gold puts it first: "XAUUSD,现货黄金-" becomes
        // "XAGUSD,现货白银-XAUUSD,现货黄金-".
        toggle(main, quotes, 1);
        assertEquals("XAGUSD,现货白银-XAUUSD,现货黄金-", saved());

        click(((ViewGroup) main.findViewById(R.id.tab_top)).getChildAt(1));
        RecyclerView watchlist = (RecyclerView) main.findViewById(R.id.zx_data_listview);
        // Each watchlist row gives four texts, name first, so two rows make eight and the names
        // sit at 0 and 4.
        waitFor("both rows", () -> texts(watchlist).size() == 8);
        waitForLiveWatchlist(main);
        assertEquals(Arrays.asList("现货白银", "现货黄金"), Arrays.asList(texts(watchlist).get(0), texts(watchlist).get(4)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.relative_edit).getVisibility());
        // Once the watchlist has loaded, HQ_ZX_DATA_KEY must hold something.
        assertFalse(SpConstant.getHqPreferences().getString(SpConstant.HQ_ZX_DATA_KEY, "").isEmpty());

        // Row 1 is gold now; removing it toasts 已取消自选 (removed) and leaves one row of four texts.
        toggle(main, watchlist, 1);
        assertEquals("已取消自选", toast());
        assertEquals("XAGUSD,现货白银-", saved());
        waitFor("the watchlist without it", () -> texts(watchlist).size() == 4 && texts(watchlist).get(0).equals("现货白银"));
    }

    /** A "-" in a name stays in the name on the watchlist page, on removal and in the edit screen. */
    @Test
    public void hyphenInANameKeepsTheEntryWhole() throws Exception {
        // The second name contains "-", and the entry must still read as code USOIL with name
        // "WTI-原油", not be split at that hyphen.
        MainActivity main = mainOnWatchlist("XAUUSD,现货黄金-USOIL,WTI-原油-");
        RecyclerView watchlist = (RecyclerView) main.findViewById(R.id.zx_data_listview);
        assertEquals("WTI-原油", texts(watchlist).get(4));
        // Removing gold, at row 0, must leave the hyphenated entry whole, both in the store and at
        // the top of the page.
        toggle(main, watchlist, 0);
        assertEquals("USOIL,WTI-原油-", saved());
        waitFor("the watchlist without it", () -> texts(watchlist).size() == 4 && texts(watchlist).get(0).equals("WTI-原油"));
        click(main.findViewById(R.id.relative_edit));
        EditZxActivity edit = (EditZxActivity) follow(main);
        // The edit list shows each entry as its name, then its code.
        assertEquals(Arrays.asList("WTI-原油", "USOIL"), texts(edit.findViewById(R.id.opt_edit_list)));
    }

    @Test
    public void emptyWatchlistShowsItsMessage() throws Exception {
        // With nothing saved, the page shows load_nozx and hides both the column header and the
        // edit button.
        MainActivity main = mainOnWatchlist("");
        assertTrue(texts(main.findViewById(R.id.zx_page_load)).contains(main.getString(R.string.load_nozx)));
        assertEquals(View.GONE, main.findViewById(R.id.zx_top_linear).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.relative_edit).getVisibility());
    }

    @Test
    public void editRemovesAndReordersOnDone() throws Exception {
        MainActivity main = mainOnWatchlist("XAUUSD,现货黄金-XAGUSD,现货白银-EURUSD,欧元美元-");
        click(main.findViewById(R.id.relative_edit));
        EditZxActivity edit = (EditZxActivity) follow(main);
        RecyclerView list = (RecyclerView) edit.findViewById(R.id.opt_edit_list);
        // The edit list gives two texts per row, name then code.
        assertEquals(Arrays.asList("现货黄金", "XAUUSD", "现货白银", "XAGUSD", "欧元美元", "EURUSD"), texts(list));
        ((ItemTouchHelperAdapter) list.getAdapter()).onItemMove(0, 1);
        // onItemMove(0, 1) swaps gold and silver, and idle lets the list redraw before its
        // children are read.
        idle(500);
        // Child 2 is now 欧元美元, so deleting it leaves silver, then gold.
        click(list.getChildAt(2).findViewById(R.id.opt_delete));
        idle(500);
        assertEquals(Arrays.asList("现货白银", "XAGUSD", "现货黄金", "XAUUSD"), texts(list));
        // Until done is pressed, the store still holds the original order and all three entries.
        assertEquals("XAUUSD,现货黄金-XAGUSD,现货白银-EURUSD,欧元美元-", saved());
        // Done saves the edited order, toasts 编辑成功 (edited) and closes the screen; the watchlist
        // page then shows silver before gold.
        click(edit.findViewById(R.id.relativie_wc));
        assertEquals("编辑成功", toast());
        assertTrue(edit.isFinishing());
        assertEquals("XAGUSD,现货白银-XAUUSD,现货黄金-", saved());
        returnTo(main);
        RecyclerView watchlist = (RecyclerView) main.findViewById(R.id.zx_data_listview);
        waitFor("the new watchlist", () -> texts(watchlist).size() == 8
                && texts(watchlist).get(0).equals("现货白银") && texts(watchlist).get(4).equals("现货黄金"));
    }

    @Test
    public void backAsksBeforeDroppingEditsAndLeavesAtOnceWithout() throws Exception {
        MainActivity main = mainOnWatchlist("XAUUSD,现货黄金-XAGUSD,现货白银-");
        click(main.findViewById(R.id.relative_edit));
        Activity untouched = follow(main);
        // With nothing changed, back closes the edit screen at once.
        click(untouched.findViewById(R.id.relative_back));
        assertTrue(untouched.isFinishing());

        click(main.findViewById(R.id.relative_edit));
        EditZxActivity edit = (EditZxActivity) follow(main);
        RecyclerView list = (RecyclerView) edit.findViewById(R.id.opt_edit_list);
        click(list.getChildAt(0).findViewById(R.id.opt_delete));
        click(edit.findViewById(R.id.relative_back));
        // After a delete, back asks 确定放弃编辑？ (give up the edits?), and the negative button keeps
        // the screen open.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定放弃编辑？", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        click(dialog.findViewById(R.id.dialog_negative));
        assertFalse(dialog.isShowing());
        assertFalse(edit.isFinishing());
        click(edit.findViewById(R.id.relative_back));
        // Confirming closes the screen and leaves the stored watchlist as it was.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive));
        assertTrue(edit.isFinishing());
        assertEquals("XAUUSD,现货黄金-XAGUSD,现货白银-", saved());
    }
}
