/*
 * Binds HqItemFragment's views. The constructor finds the list and page-load views in the given
 * view and assigns them to the fragment. unbind clears both fields and the target, so a second
 * unbind throws.
 */
package com.ixdaria.hqgj.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdaria.hqgj.R;
import com.library.util.volley.load.PageLoadLayout;

public class HqItemFragment_ViewBinding<T extends HqItemFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HqItemFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws, naming this field in the message, if the id is missing or the view has another type.
    target.dataListview = Utils.findRequiredViewAsType(source, R.id.data_listview, "field 'dataListview'", RecyclerView.class);
    target.pageLoad = Utils.findRequiredViewAsType(source, R.id.page_load, "field 'pageLoad'", PageLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dataListview = null;
    target.pageLoad = null;

    this.target = null;
  }
}
