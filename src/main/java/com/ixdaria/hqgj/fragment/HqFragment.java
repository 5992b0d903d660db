/*
 * Shows the market tabs. A presenter is asked for the tab list and websocket info, and initTabs
 * then rebuilds the bar with one MyTabItem and one HqItemFragment per entry, with only the
 * selected tab's fragment in hq_frame. Selecting a tab adds or shows its fragment, and leaving a
 * tab removes its fragment. A POST_HQ_FL event selects the tab whose index it carries, and the
 * icon opens HqFlActivity with the last selected index.
 */
package com.ixdaria.hqgj.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.ixdaria.hqgj.R;
import com.ixdaria.hqgj.activity.HqFlActivity;
import com.ixdaria.hqgj.bean.HqTabsBean;
import com.ixdaria.hqgj.common.base.CommunalFragment;
import com.ixdaria.hqgj.common.utils.EventType;
import com.ixdaria.hqgj.common.utils.MyTabItem;
import com.ixdaria.hqgj.persenter.IHqPersenter;
import com.ixdaria.hqgj.view.IHqView;
import com.library.util.volley.load.PageLoadLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:行情的fragment
 */

public class HqFragment extends CommunalFragment implements IHqView {
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.hq_page_load)
    PageLoadLayout pageLoad;
    @BindView(R.id.hqfl_img)
    ImageView hqflImg;

    private IHqPersenter hqPersenter;
    /**
     * One styler per tab, built in initTabs. Its index matches both the TabLayout position and the
     * fragments list, which the selection listener relies on.
     */
    private MyTabItem[] tabs;
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentManager manager;
    /**
     * Replaced by a new transaction before each change, since a committed FragmentTransaction
     * cannot be committed again.
     */
    private FragmentTransaction transaction;
    private Context context;
    /**
     * One shared instance created when the class loads; getInstance returns this same fragment
     * until it is destroyed and a fresh one takes its place.
     */
    private static HqFragment hqFragment = new HqFragment();
    /**
     * Index of the last tab picked through the selection listener. It stays 0 until then and is
     * handed to HqFlActivity.
     */
    private int lastSelectTab = 0;

    public static HqFragment getInstance() {
        return hqFragment;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        super.onInitialize(savedInstanceState);
        //注册eventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered check avoids registering twice, which EventBus refuses with an
            // exception.
            EventBus.getDefault().register(this);
        }

        setBindingView(R.layout.fragment_hq);
        hqPersenter = new IHqPersenter();
        hqPersenter.attach(this);
        hqPersenter.getHqTabsInfo();
        hqPersenter.getWebSocketInfo();
        hqflImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, HqFlActivity.class);
                intent.putExtra("lastSelectTab", lastSelectTab);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initTabs(HqTabsBean hqTabsBean) {
        // Any exception while rebuilding is only printed, leaving the tab bar as far as it got.
        try {
            pageLoad.loadSuccess();
            manager = getChildFragmentManager();
            transaction = manager.beginTransaction();
            List<HqTabsBean.DataBean> data = hqTabsBean.getData();
            // With null or empty data nothing is rebuilt, yet loadSuccess has already run, so
            // earlier tabs stay on screen.
            if (data != null && data.size() > 0) {
                List<Map<String, String>> childTabs = new ArrayList<>();
                tabs = new MyTabItem[data.size()];
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                // Clears tabs, their listener and their fragments from an earlier load before
                // adding the new ones.
                tabLayout.setOnTabSelectedListener(null);
                if (tabLayout.getTabCount() > 0) {
                    tabLayout.removeAllTabs();
                }
                // These removals share the transaction that adds the first new fragment below, so
                // old and new swap in one commit.
                for (Fragment fragment : fragments) {
                    transaction.remove(fragment);
                }
                fragments.clear();
                //初始化tabs
                for (int i = 0; i < data.size(); i++) {
                    TabLayout.Tab tab = tabLayout.newTab();
                    tabs[i] = new MyTabItem(getContext());
                    tab.setCustomView(tabs[i].getTabView(data.get(i)));
                    tabLayout.addTab(tab);
                    //存储子tab
                    Map<String, String> contentBeanMap = new HashMap<>();
                    contentBeanMap.put(data.get(i).getType(), data.get(i).getTypeName());
                    childTabs.add(contentBeanMap);
                    //行情内容的fragment
                    HqItemFragment hqItemFragment = new HqItemFragment();
                    Bundle bundle = new Bundle();
                    // The content list must be Serializable to go in the bundle; a failed cast
                    // lands in the outer catch.
                    bundle.putSerializable("content", (Serializable) data.get(i).getContent());
                    // HqItemFragment uses this index to keep its cached quotes per tab.
                    bundle.putInt("tabIndex", i);
                    hqItemFragment.setArguments(bundle);
                    fragments.add(hqItemFragment);
                }
                //初始化第一个tab的内容
                if (!fragments.get(0).isAdded()) {
                    try {
                        // commitAllowingStateLoss lets this run even after the host has saved its
                        // state, at the cost of losing the change if that state is restored.
                        transaction.add(R.id.hq_frame, fragments.get(0)).commitAllowingStateLoss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                //默认选中第一个
                tabLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // The first addTab already selected tab 0 while no listener was set, so
                        // this select() does not reach onTabSelected, and tab 0 is styled by hand.
                        tabLayout.getTabAt(0).select();
                        tabs[0].setSelectTab(true);
                    }
                });
                //切换的监听
                tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        lastSelectTab = tab.getPosition();
                        tabs[tab.getPosition()].setSelectTab(true);
                        transaction = manager.beginTransaction();
                        // An added but hidden fragment is shown, and one not added is added. An
                        // added, visible one is left alone.
                        if (fragments.get(tab.getPosition()).isAdded() && fragments.get(tab.getPosition()).isHidden()) {
                            transaction.show(fragments.get(tab.getPosition())).commitAllowingStateLoss();
                        } else if (!fragments.get(tab.getPosition()).isAdded()) {
                            transaction.add(R.id.hq_frame, fragments.get(tab.getPosition())).commitAllowingStateLoss();
                        }

                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        tabs[tab.getPosition()].setSelectTab(false);
                        transaction = manager.beginTransaction();
                        // The fragment of the tab left is removed, not hidden, so coming back
                        // takes the add branch above and it builds its view again.
                        transaction.remove(fragments.get(tab.getPosition())).commitAllowingStateLoss();
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });


            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @Override
    public void loadError(String msg) {
        // On failure the error page shows and the icon that opens HqFlActivity is hidden.
        pageLoad.loadError(msg);
        hqflImg.setVisibility(View.GONE);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    //eventBus事件的监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventType eventType) {
        if (eventType == EventType.POST_NETWORK_CONN) {
            hqPersenter.getHqTabsInfo();
            hqPersenter.getWebSocketInfo();
        }
        if (eventType == EventType.POST_HQ_FL && eventType.getObj() != null) {
            // The event object must be an Integer holding a valid tab index; otherwise the cast
            // throws or getTabAt returns null.
            final int position = (int) eventType.getObj();
            tabLayout.post(new Runnable() {
                @Override
                public void run() {
                    tabLayout.getTabAt(position).select();
                }
            });


        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The destroyed fragment, with its activity and views, is let go.
        hqFragment = new HqFragment();
    }
}
