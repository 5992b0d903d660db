/*
 * Ties three views of a fragment's layout to its fields. The constructor looks up each one by id
 * in the source view and assigns it, and unbind() sets those fields back to null.
 */
package com.ixdaria.hqgj.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdaria.hqgj.R;
import com.library.util.volley.load.PageLoadLayout;

public class HqFragment_ViewBinding<T extends HqFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HqFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another class, and names
    // the field in its message.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.pageLoad = Utils.findRequiredViewAsType(source, R.id.hq_page_load, "field 'pageLoad'", PageLoadLayout.class);
    target.hqflImg = Utils.findRequiredViewAsType(source, R.id.hqfl_img, "field 'hqflImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() is rejected, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabLayout = null;
    target.pageLoad = null;
    target.hqflImg = null;

    this.target = null;
  }
}
