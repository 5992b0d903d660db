/*
 * Shows the quote list for one tab. Arguments give the tab's content entries and index. The list
 * is filled first from quotes cached under that index, or failing that, from placeholder rows
 * built from each entry's code and name. IHqItemPersenter then feeds it. notifyNewData merges a
 * full batch into hqItemsMap, fills "--" where a code has no price and rewrites the cache.
 * notifyChangeData swaps in one pushed quote and redraws its row.
 */
package com.ixdaria.hqgj.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.ixdaria.hqgj.R;
import com.ixdaria.hqgj.adapter.HqItemAdapter;
import com.ixdaria.hqgj.bean.HqItemBean;
import com.ixdaria.hqgj.bean.HqTabsBean;
import com.ixdaria.hqgj.common.base.CommunalFragment;
import com.ixdaria.hqgj.common.constant.SpConstant;
import com.ixdaria.hqgj.common.utils.BaseUtils;
import com.ixdaria.hqgj.common.utils.EventType;
import com.ixdaria.hqgj.persenter.IHqItemPersenter;
import com.ixdaria.hqgj.view.IHqItemView;
import com.library.util.volley.load.PageLoadLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:行情条目的fragment
 */

public class HqItemFragment extends CommunalFragment implements IHqItemView, PageLoadLayout.OnAfreshLoadListener {
    @BindView(R.id.data_listview)
    RecyclerView dataListview;
    @BindView(R.id.page_load)
    PageLoadLayout pageLoad;

    private HqItemAdapter hqItemAdapter;
    private Context context;
    /**
     * notifyChangeData uses an entry's index in this list as the adapter position it redraws.
     */
    private List<HqTabsBean.DataBean.ContentBean> contentBeans;
    private IHqItemPersenter iHqItemPersenter;
    //标识父的tab的下表
    private int tabIndex = 0;
    //存储条目信息map
    private Map<String, HqItemBean> hqItemsMap = new HashMap<>();


    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        super.onInitialize(savedInstanceState);
        //注册eventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setBindingView(R.layout.fragment_hq_item);
        pageLoad.setOnAfreshLoadListener(this);
        //接收的数据
        contentBeans = (List<HqTabsBean.DataBean.ContentBean>) getArguments().getSerializable("content");
        //去除重复的引用
        for (int i = 0; i < contentBeans.size(); i++) {
            for (int j = contentBeans.size() - 1; j > i; j--) {
                if (contentBeans.get(i) == contentBeans.get(j)) {
                    contentBeans.remove(j);
                }
            }
        }
        // Read before initCacheData, since the cache key is built from this index.
        tabIndex = getArguments().getInt("tabIndex");
        //加载本地缓存的行情数据
        initCacheData();
        iHqItemPersenter = new IHqItemPersenter();
        iHqItemPersenter.attach(this);
        iHqItemPersenter.getCacheSocketInfo(pageLoad);

    }

    /**
     * 加载本地缓存的行情数据
     */
    public void initCacheData() {
        try {
            // The key joins HQ_HQ_KEY and the tab index, e.g. "hqHqKEY2" for tab 2.
            String historyHq = SpConstant.getHqPreferences().getString(SpConstant.HQ_HQ_KEY + getTabIndex(), "");
            if (historyHq != null && !"".equals(historyHq)) {
                // A value that fails to deserialize, or yields an empty map, falls back to
                // placeholder rows.
                Map<String, HqItemBean> hqItemsMapHis = (Map<String, HqItemBean>) BaseUtils.DeSerialization(historyHq);
                if (hqItemsMapHis != null && hqItemsMapHis.size() > 0) {
                    // Clearing first makes the cached map replace what was there instead of mixing
                    // with it.
                    hqItemsMap.clear();
                    hqItemsMap.putAll(hqItemsMapHis);
                    setAdapterData(hqItemsMap);
                } else {
                    initDefaultData();

                }

            } else {
                initDefaultData();
            }

        } catch (Exception e) {
            e.printStackTrace();
            initDefaultData();
        }


    }

    /**
     * Placeholder rows carry only name and code, and entries sharing a code collapse into one map
     * entry.
     */
    private void initDefaultData() {
        //无缓存数据时
        try {
            if (contentBeans != null && contentBeans.size() > 0) {
                for (int i = 0; i < contentBeans.size(); i++) {
                    HqItemBean itemBean = new HqItemBean();
                    itemBean.setName(contentBeans.get(i).getName());
                    itemBean.setC(contentBeans.get(i).getCode());
                    hqItemsMap.put(contentBeans.get(i).getCode(), itemBean);
                }
                setAdapterData(hqItemsMap);
            } else {
                // With no content entries the error page shows; only a missing resource is caught
                // here.
                pageLoad.loadError(context.getResources().getString(R.string.load_err));
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            pageLoad.loadError(context.getResources().getString(R.string.load_err));
        }

    }


    /**
     * Each call builds a new adapter and layout manager, so the list is fully rebound.
     */
    public void setAdapterData(Map<String, HqItemBean> hqItemsMap) {
        pageLoad.loadSuccess();
        hqItemAdapter = new HqItemAdapter(context, hqItemsMap, contentBeans, dataListview);
        dataListview.setAdapter(hqItemAdapter);
        LinearLayoutManager linearManager = new LinearLayoutManager(context);
        dataListview.setLayoutManager(linearManager);
        hqItemAdapter.notifyDataSetChanged();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    //eventBus事件的监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventType eventType) {
        if (eventType == EventType.POST_NETWORK_CONN) {
            // After a reconnect the presenter is asked again for socket info.
            iHqItemPersenter.getCacheSocketInfo(pageLoad);
        }
    }

    @Override
    public void OnAfreshLoad() {
        // The error page's retry action goes to the presenter.
        iHqItemPersenter.onLayoutAfresh(pageLoad);
    }


    //返回对应位置的条目文章
    @Override
    public List<HqTabsBean.DataBean.ContentBean> getContentBeans() {
        return contentBeans;
    }

    //返回对应父tab的下标
    @Override
    public int getTabIndex() {
        return tabIndex;
    }

    //代理模式终通知数据更改
    @Override
    public void notifyNewData(Map<String, HqItemBean> hqItemsMapNew) {
        try {
            if (hqItemAdapter != null) {
                // Incoming quotes overwrite by code, and codes absent from the batch keep their
                // old values.
                for (String key : hqItemsMapNew.keySet()) {
                    hqItemsMap.put(key, hqItemsMapNew.get(key));
                }
                //标题处理
                for (int i = 0; i < contentBeans.size(); i++) {
                    // Every content code needs a map entry here. A missing one makes getP throw,
                    // and the catch then skips the redraw and the cache write.
                    HqItemBean hqItemBean = hqItemsMap.get(contentBeans.get(i).getCode());
                    if (hqItemBean.getP() != null && !"".equals(hqItemBean.getP())) {
                        hqItemBean.setName(contentBeans.get(i).getName());
                        hqItemsMap.put(contentBeans.get(i).getCode(), hqItemBean);
                    } else {
                        // A quote without a price gets "--" in its D, P and Df fields.
                        hqItemBean.setD("--");
                        hqItemBean.setP("--");
                        hqItemBean.setDf("--");
                        hqItemBean.setName(contentBeans.get(i).getName());
                        hqItemsMap.put(contentBeans.get(i).getCode(), hqItemBean);
                    }
                }

                hqItemAdapter.notifyDataSetChanged();
                //更新缓存
                SpConstant.getHqPreferences().edit().putString(SpConstant.HQ_HQ_KEY + getTabIndex(), BaseUtils.Serialize(hqItemsMap)).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    //通知推送改变数据
    @Override
    public void notifyChangeData(HqItemBean hqItemBean) {
        try {
            // Pushes that arrive before an adapter exists or while the map is empty are dropped.
            // Pushed quotes are never written to the cache.
            if (hqItemAdapter != null && hqItemsMap != null && hqItemsMap.size() > 0) {
                for (int i = 0; i < contentBeans.size(); i++) {
                    // Every entry with a matching code is handled, so equal but distinct entries
                    // each get their row redrawn. The pushed bean's name is replaced by the local
                    // one.
                    if (contentBeans.get(i).getCode().equals(hqItemBean.getC())) {
                        hqItemBean.setName(contentBeans.get(i).getName());
                        hqItemsMap.put(hqItemBean.getC(), hqItemBean);
                        hqItemAdapter.notifyItemChanged(i);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the presenter's first-request flag whenever the fragment stops.
        iHqItemPersenter.setFirstRequest(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus and lets the presenter tear down along with the fragment.
        EventBus.getDefault().unregister(this);
        iHqItemPersenter.onActDestroy();

    }


}
