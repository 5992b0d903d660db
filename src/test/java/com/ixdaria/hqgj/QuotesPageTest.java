/*
 * Tests of the quote tabs on MainActivity's first page. They check tabs fetched from the service
 * and stored in preferences, the cached tabs used when the request fails, and the messages shown
 * when neither source works. They also check the category picker HqFlActivity that selects a tab.
 * tabsShown is the common wait each test relies on before touching the tabs.
 */
package com.ixdaria.hqgj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixdaria.hqgj.activity.HqFlActivity;
import com.ixdaria.hqgj.activity.MainActivity;
import com.ixdaria.hqgj.activity.WelcomeActivity;
import com.ixdaria.hqgj.bean.HqTabsBean;
import com.ixdaria.hqgj.common.constant.SpConstant;
import com.ixdaria.hqgj.common.utils.BaseUtils;

import org.junit.Test;

import java.util.Arrays;

public class QuotesPageTest extends AppTestBase {

    /**
     * Returns only once three tabs exist and the first tab's list shows 现货黄金 (spot gold), so
     * callers can select tabs straight away.
     */
    private TabLayout tabsShown(MainActivity main) throws InterruptedException {
        TabLayout tabLayout = (TabLayout) main.findViewById(R.id.tab_layout);
        waitFor("the quote tabs", () -> tabLayout.getTabCount() == 3 && texts(main.findViewById(R.id.hq_frame)).contains("现货黄金"));
        return tabLayout;
    }

    @Test
    public void tabsFromTheServiceAreCachedAndEachShowsItsQuotes() throws Exception {
        startService("other", "1.0.0");
        MainActivity main = launchMain();
        TabLayout tabLayout = tabsShown(main);
        assertEquals(Arrays.asList("贵金属", "外汇", "能源"), texts(tabLayout));
        TextView first = (TextView) tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tag_text);
        TextView second = (TextView) tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tag_text);
        // The selected tab's label is blue at 16sp and the others use font_66; the size is
        // compared in pixels, e.g. at a scaledDensity of 2.0 that is 32 px.
        assertEquals(main.getResources().getColor(R.color.blue_ff), first.getCurrentTextColor());
        assertEquals(16 * main.getResources().getDisplayMetrics().scaledDensity, first.getTextSize(), 0.01);
        assertEquals(main.getResources().getColor(R.color.font_66), second.getCurrentTextColor());
        // The first tab's view, two parents up from its label, must take less than half the bar's
        // width.
        assertTrue(2 * ((View) first.getParent().getParent()).getWidth() < tabLayout.getWidth());
        tabLayout.getTabAt(1).select();
        // Selecting the second tab replaces the gold list with that tab's quotes (欧元美元, euro
        // against dollar), and the underline moves with it.
        waitFor("the second tab's quotes", () -> texts(main.findViewById(R.id.hq_frame)).contains("欧元美元"));
        assertFalse(texts(main.findViewById(R.id.hq_frame)).contains("现货黄金"));
        assertEquals(View.VISIBLE, tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tab_line).getVisibility());
        assertEquals(View.INVISIBLE, tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tab_line).getVisibility());
    }

    @Test
    public void failedRequestFallsBackToCachedTabsElseToTheRightMessage() throws Exception {
        // This test makes four launches, each ended by tearDown. The first runs with the service,
        // which fills the cache. The second runs without it, and the cached tabs must still
        // appear. The third runs with the store cleared as well and gives the load error, and the
        // fourth runs offline.
        startService("other", "1.0.0");
        tabsShown(launchMain());
        tearDown();
        // Leaving service null with no new startService makes the next launch run without a
        // service.
        service = null;

        tabsShown(launchMain());
        tearDown();

        // With no cache and no service, the page must show load_err and hide the category button.
        clearStore();
        MainActivity main = launchMain();
        waitFor("the load error", () -> texts(main.findViewById(R.id.hq_page_load)).contains(main.getString(R.string.load_err)));
        assertEquals(View.GONE, main.findViewById(R.id.hqfl_img).getVisibility());
        tearDown();

        // Offline from the start, the message is load_nonet instead.
        goOffline();
        WelcomeActivity welcome = launchApp();
        idle(1100);
        MainActivity offline = (MainActivity) follow(welcome);
        waitFor("the no-network message", () -> texts(offline.findViewById(R.id.hq_page_load)).contains(offline.getString(R.string.load_nonet)));
    }

    /** Tabs loaded again on reconnect replace the cached ones, each with its own quotes. */
    @Test
    public void reloadedTabsShowTheirOwnQuotes() throws Exception {
        // Gson accepts this single-quoted, unquoted-key JSON because fromJson(String) reads
        // leniently; the bean is then serialized into HQ_TABS_KEY so the launch starts from one
        // cached tab.
        HqTabsBean cached = new Gson().fromJson("{status:'1',data:[{type:'old',typeName:'旧分类',content:[{code:'OLD',name:'旧品种'}]}]}", HqTabsBean.class);
        SpConstant.getHqPreferences().edit().putString(SpConstant.HQ_TABS_KEY, BaseUtils.Serialize(cached)).commit();
        MainActivity main = launchMain();
        waitFor("the cached tab", () -> texts(main.findViewById(R.id.tab_layout)).equals(Arrays.asList("旧分类")));
        // The service is started only now, so the first load can only come from the cache; the
        // broadcast then reloads.
        startService("other", "1.0.0");
        setNetwork(true);
        main.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        TabLayout tabLayout = tabsShown(main);
        // The old tab's item must be gone once the three fresh tabs are shown.
        assertFalse(texts(main.findViewById(R.id.hq_frame)).contains("旧品种"));
        tabLayout.getTabAt(1).select();
        waitFor("the second tab's quotes", () -> texts(main.findViewById(R.id.hq_frame)).contains("欧元美元"));
    }

    @Test
    public void categoryPickerSelectsTheChosenTab() throws Exception {
        startService("other", "1.0.0");
        MainActivity main = launchMain();
        TabLayout tabLayout = tabsShown(main);
        // The picker is launched by hand from the intent the button started; the second
        // getNextStartedActivity drops any other queued intent.
        main.findViewById(R.id.hqfl_img).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HqFlActivity.class.getName(), next.getComponent().getClassName());
        shadowOf(main).getNextStartedActivity();
        HqFlActivity picker = launch(HqFlActivity.class, next);
        ListView list = (ListView) picker.findViewById(R.id.hqfl_list);
        assertEquals(Arrays.asList("贵金属", "外汇", "能源"), texts(list));
        // The tab open in main is the checked row of the list.
        assertEquals(0, list.getCheckedItemPosition());
        // Tapping the third category closes the picker and must select tab 2 in main, whose list
        // shows 美原油 (US crude oil).
        shadowOf(list).performItemClick(2);
        assertTrue(picker.isFinishing());
        waitFor("the third tab", () -> tabLayout.getSelectedTabPosition() == 2 && texts(main.findViewById(R.id.hq_frame)).contains("美原油"));
    }
}
