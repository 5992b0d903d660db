/*
 * What one quote-list screen provides: its tab's content items and index, methods to receive a
 * full map of items or one changed item, and a Volley queue and a context.
 */
package com.ixdaria.hqgj.view;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.ixdaria.hqgj.bean.HqItemBean;
import com.ixdaria.hqgj.bean.HqTabsBean;

import java.util.List;
import java.util.Map;

/**
 * 行情条目页的view
 */
public interface IHqItemView {

    List<HqTabsBean.DataBean.ContentBean> getContentBeans();

    int getTabIndex();

    void notifyNewData(Map<String, HqItemBean> hqItemsMap);

    void notifyChangeData(HqItemBean hqItemBean);

    RequestQueue getRequestQueue();

    Context getContext();
}
