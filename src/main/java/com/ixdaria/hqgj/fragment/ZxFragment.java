/*
 * Shows the user's watchlist of quotes as rows in a RecyclerView. initDefaultZxData reads the
 * saved "code,name" entries from preferences into a map of quote beans keyed by code and a
 * parallel list of content beans in the saved order, then setZxAdapter installs an adapter over
 * both. After each rebuild the presenter's getCacheSocketInfo is called, and live prices come back
 * through notifyNewData, which merges a batch and saves the map to preferences, and
 * notifyChangeData, which updates one row. onResume, OnAfreshLoad and EventBus events for a
 * network connection, a quote refresh and a watchlist change drive these paths. The map and list
 * are shared by all of them, and the index in contentBeans is used as the adapter row position.
 */
package com.ixdaria.hqgj.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 行情中心自选界面
 */
public class ZxFragment extends CommunalFragment implements IHqItemView, PageLoadLayout.OnAfreshLoadListener {

    /**
     * The single instance is created eagerly when the class loads, so every caller of getInstance
     * shares one fragment and its map and list, until it is destroyed and a fresh one takes its
     * place.
     */
    private static ZxFragment zxFragment = new ZxFragment();
    /**
     * Set in onAttach. onResume, initDefaultZxData and setZxAdapter read resources and build views
     * through it, so they rely on the fragment being attached first.
     */
    private Context context;
    /**
     * Keyed by quote code. initDefaultZxData rebuilds it, notifyNewData merges batches into it and
     * notifyChangeData replaces single entries, and the same map object is handed to the adapter.
     */
    private Map<String, HqItemBean> map = new HashMap<>();//存放行情品种数据集合
    private HqItemAdapter hqItemAdapter;//适配器
    /**
     * The order of this list fixes the row order. notifyChangeData uses an index in it as the
     * adapter position, and the presenter reads it through getContentBeans.
     */
    private List<HqTabsBean.DataBean.ContentBean> contentBeans = new ArrayList<>();//用于虚拟请求数据实体
    /**
     * Created in onInitialize. onResume, onEvent, onStop, onDestroy and OnAfreshLoad all call it,
     * so they assume onInitialize has already run.
     */
    private IHqItemPersenter iHqItemPersenter;//数据中介者
    /**
     * These three view fields are assigned by ZxFragment_ViewBinding and set back to null by its
     * unbind, which is why they are not private.
     */
    @BindView(R.id.zx_data_listview)
    RecyclerView zxDataListview;
    @BindView(R.id.zx_page_load)
    PageLoadLayout zxPageLoad;
    @BindView(R.id.zx_top_linear)
    LinearLayout zxTopLinear;//标题栏

    /**
     * Returns whichever instance is current; after onDestroy this is the replacement created
     * there.
     */
    public static ZxFragment getInstance() {
        return zxFragment;
    }

    @Override
    protected void onInitialize(Bundle bundle) {
        super.onInitialize(bundle);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setBindingView(R.layout.fragment_zx);
        zxPageLoad.setOnAfreshLoadListener(this);
        iHqItemPersenter = new IHqItemPersenter();
        iHqItemPersenter.attach(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (BaseUtils.isNetworkConnected(context)) {
            initDefaultZxData();
            iHqItemPersenter.getCacheSocketInfo(zxPageLoad);
        } else {
            String code = SpConstant.getHqPreferences().getString(SpConstant.HQ_ZX_KEY, "");
            if (code != null && !"".equals(code)) {
                initDefaultZxData();
                iHqItemPersenter.getCacheSocketInfo(zxPageLoad);
            } else {
                zxPageLoad.loadError(context.getResources().getString(R.string.load_nonet));
            }
            zxTopLinear.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化自选数据
     */
    public void initDefaultZxData() {
        try {
            // Cleared first so that codes removed from the saved list do not stay behind in the
            // map.
            map.clear();
            String code = SpConstant.getHqPreferences().getString(SpConstant.HQ_ZX_KEY, "");
            if (code != null && !"".equals(code)) {
                // Stored format is entries joined by "-", each "code,name"; for example
                // "A1,Gold-B2,Silver" gives codes A1 and B2, and "A1,WTI-Oil" keeps the name
                // "WTI-Oil". An entry without a comma makes indexOf return -1 and substring
                // throws, which the catch below does not handle.
                String[] codes = code.split(SpConstant.HQ_ZX_SPLIT);
                if (codes != null && codes.length > 0) {
                    // contentBeans is reset only here, next to the map rebuild, so both hold the
                    // codes parsed from the same string.
                    contentBeans.clear();
                    for (int i = 0; i < codes.length; i++) {
                        HqItemBean hqItemBean = new HqItemBean();
                        HqTabsBean.DataBean.ContentBean contentBean = new HqTabsBean.DataBean.ContentBean();
                        String entryCode = codes[i].substring(0, codes[i].indexOf(","));
                        String entryName = codes[i].substring(codes[i].indexOf(",") + 1, codes[i].length());
                        hqItemBean.setC(entryCode);
                        hqItemBean.setName(entryName);
                        contentBean.setCode(entryCode);
                        contentBean.setName(entryName);
                        // A code saved twice gives one map entry but two rows. For example,
                        // "A1,Gold-A1,Au" leaves the map with A1 named "Au", while contentBeans
                        // holds both A1 Gold and A1 Au.
                        map.put(entryCode, hqItemBean);
                        contentBeans.add(contentBean);
                    }
                    // Runs once per rebuild and replaces the adapter each time.
                    setZxAdapter(map);
                } else {
                    zxTopLinear.setVisibility(View.GONE);
                    zxPageLoad.loadNoZxData(context.getResources().getString(R.string.load_nozx));
                }
            } else {
                zxTopLinear.setVisibility(View.GONE);
                zxPageLoad.loadNoZxData(context.getResources().getString(R.string.load_nozx));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            zxTopLinear.setVisibility(View.GONE);
            zxPageLoad.loadNoZxData(context.getResources().getString(R.string.load_nozx));
        }
    }

    /**
     * 自选适配器
     */
    public void setZxAdapter(Map<String, HqItemBean> itemBeanMap) {
        // Marks the load as successful and shows the title bar. It then installs a new adapter
        // over the given map and contentBeans with a fresh LinearLayoutManager, and later updates
        // reach this newest adapter through hqItemAdapter.
        zxPageLoad.loadSuccess();
        zxTopLinear.setVisibility(View.VISIBLE);
        hqItemAdapter = new HqItemAdapter(context, itemBeanMap, contentBeans, zxDataListview);
        zxDataListview.setAdapter(hqItemAdapter);
        LinearLayoutManager linearManager = new LinearLayoutManager(context);
        zxDataListview.setLayoutManager(linearManager);
        hqItemAdapter.notifyDataSetChanged();
    }

    /**
     * Delivered on the main thread because each branch touches views or the adapter. POST_HQ_FL
     * only re-subscribes, while POST_ZX_CHANGE rebuilds only when the event carries an object.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventType type) {
        if (type == EventType.POST_NETWORK_CONN) {//网络已连接
            initDefaultZxData();
            iHqItemPersenter.getCacheSocketInfo(zxPageLoad);
        }
        if (type == EventType.POST_HQ_FL) {
            iHqItemPersenter.getCacheSocketInfo(zxPageLoad);//设置自选行情相关的websocket监听
        }
        if (type == EventType.POST_ZX_CHANGE) {//自选变更，重新加载自选数据
            if (type.getObj() != null) {
                initDefaultZxData();
                iHqItemPersenter.getCacheSocketInfo(zxPageLoad);//设置自选行情相关的websocket监听
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is kept as the Context used by every resource lookup and by the adapter and
        // layout manager.
        context = activity;
    }

    @Override
    public List<HqTabsBean.DataBean.ContentBean> getContentBeans() {
        return contentBeans;
    }

    @Override
    public int getTabIndex() {
        return 0;
    }

    @Override
    public void notifyNewData(Map<String, HqItemBean> newHqItemsMap) {
        if (hqItemAdapter != null) {
            for (String key : newHqItemsMap.keySet()) {
                map.put(key, newHqItemsMap.get(key));
            }
            for (int i = 0; i < contentBeans.size(); i++) {
                HqItemBean hqItemBean = map.get(contentBeans.get(i).getCode());
                if (hqItemBean.getP() != null && !"".equals(hqItemBean.getP())) {
                    hqItemBean.setName(contentBeans.get(i).getName());
                    map.put(contentBeans.get(i).getCode(), hqItemBean);
                } else {
                    hqItemBean.setD("--");
                    hqItemBean.setP("--");
                    hqItemBean.setDf("--");
                    hqItemBean.setName(contentBeans.get(i).getName());
                    map.put(contentBeans.get(i).getCode(), hqItemBean);
                }
            }
            hqItemAdapter.notifyDataSetChanged();
            // The whole map is serialized and written under HQ_ZX_DATA_KEY. commit writes
            // synchronously before it returns.
            SpConstant.getHqPreferences().edit().putString(SpConstant.HQ_ZX_DATA_KEY, BaseUtils.Serialize(map)).commit();
        }
    }

    @Override
    public void notifyChangeData(HqItemBean hqItemBean) {
        try {
            if (hqItemAdapter != null) {
                if (map != null && map.size() > 0) {
                    for (int i = 0; i < contentBeans.size(); i++) {
                        if (contentBeans.get(i).getCode().equals(hqItemBean.getC())) {
                            hqItemBean.setName(contentBeans.get(i).getName());
                            map.put(hqItemBean.getC(), hqItemBean);
                            hqItemAdapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取Map数据
     */
    public Map<String, HqItemBean> getZxMap() {
        return map;
    }

    @Override
    public void onStop() {
        super.onStop();
        iHqItemPersenter.setFirstRequest(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released and the subscriber removed before the instance is replaced, so
        // the destroyed fragment receives no further events.
        iHqItemPersenter.onActDestroy();
        EventBus.getDefault().unregister(this);
        // The destroyed fragment, with its activity and views, is let go.
        zxFragment = new ZxFragment();
    }

    @Override
    public void OnAfreshLoad() {
        iHqItemPersenter.onLayoutAfresh(zxPageLoad);
    }
}
