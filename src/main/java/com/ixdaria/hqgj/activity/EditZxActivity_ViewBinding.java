/*
 * Binds EditZxActivity's back and done layouts, its list and its page load layout from a source
 * view. Clicks on both layouts go to the target's single onClick, which tells them apart by view
 * id. unbind nulls the four fields and detaches both listeners, and throws if called a second
 * time.
 */
package com.ixdaria.hqgj.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdaria.hqgj.R;
import com.library.util.volley.load.PageLoadLayout;

public class EditZxActivity_ViewBinding<T extends EditZxActivity> implements Unbinder {
  protected T target;

  /**
   * Held so that unbind can remove the back layout's click listener.
   */
  private View view2131493019;

  /**
   * Held so that unbind can remove the done layout's click listener.
   */
  private View view2131493020;

  @UiThread
  public EditZxActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent. The message names both the field and the
    // click method bound to it.
    view = Utils.findRequiredView(source, R.id.relative_back, "field 'relativeBack' and method 'onClick'");
    target.relativeBack = Utils.castView(view, R.id.relative_back, "field 'relativeBack'", RelativeLayout.class);
    view2131493019 = view;
    // Debounced, so a quick double tap on back reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relativie_wc, "field 'relativieWc' and method 'onClick'");
    target.relativieWc = Utils.castView(view, R.id.relativie_wc, "field 'relativieWc'", RelativeLayout.class);
    view2131493020 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.opt_edit_list, "field 'recycleView'", RecyclerView.class);
    // Throws if the view is missing or is not a PageLoadLayout; getZxData reports its errors
    // through this field.
    target.pageLoad = Utils.findRequiredViewAsType(source, R.id.opt_edit_pl, "field 'pageLoad'", PageLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.relativeBack = null;
    target.relativieWc = null;
    target.recycleView = null;
    target.pageLoad = null;

    view2131493019.setOnClickListener(null);
    view2131493019 = null;
    view2131493020.setOnClickListener(null);
    view2131493020 = null;

    // target is cleared last, so a later unbind fails its null check.
    this.target = null;
  }
}
