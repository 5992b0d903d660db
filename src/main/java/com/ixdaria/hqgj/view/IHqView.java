/*
 * What the quote screen provides: it builds tabs from the loaded data or shows a load error, and
 * it supplies a Volley queue and a context.
 */
package com.ixdaria.hqgj.view;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.ixdaria.hqgj.bean.HqTabsBean;

/**
 * 行情页的view
 */
public interface IHqView {

    void initTabs(HqTabsBean hqTabsBean);

    void loadError(String msg);

    RequestQueue getRequestQueue();

    Context getContext();
}
