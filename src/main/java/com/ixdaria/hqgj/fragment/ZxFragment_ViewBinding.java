/*
 * Assigns ZxFragment's three view fields by looking each one up by id in the source view and
 * casting it to its declared type. unbind then clears them together with the stored target.
 */
package com.ixdaria.hqgj.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdaria.hqgj.R;
import com.library.util.volley.load.PageLoadLayout;

public class ZxFragment_ViewBinding<T extends ZxFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ZxFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.zxDataListview = Utils.findRequiredViewAsType(source, R.id.zx_data_listview, "field 'zxDataListview'", RecyclerView.class);
    target.zxPageLoad = Utils.findRequiredViewAsType(source, R.id.zx_page_load, "field 'zxPageLoad'", PageLoadLayout.class);
    target.zxTopLinear = Utils.findRequiredViewAsType(source, R.id.zx_top_linear, "field 'zxTopLinear'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because the target is cleared at the end, calling unbind a second time throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.zxDataListview = null;
    target.zxPageLoad = null;
    target.zxTopLinear = null;

    this.target = null;
  }
}
