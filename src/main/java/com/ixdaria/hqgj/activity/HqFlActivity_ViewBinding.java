/*
 * Binds HqFlActivity's list field to hqfl_list, failing with the described field name when the
 * layout lacks it. unbind clears that field once, and a second call throws.
 */
package com.ixdaria.hqgj.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdaria.hqgj.R;

public class HqFlActivity_ViewBinding<T extends HqFlActivity> implements Unbinder {
  protected T target;

  @UiThread
  public HqFlActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.hqflList = Utils.findRequiredViewAsType(source, R.id.hqfl_list, "field 'hqflList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.hqflList = null;

    this.target = null;
  }
}
