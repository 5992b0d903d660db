/*
 * Wires HqDetailsActivity's views. The constructor finds each required view in source and stores
 * it in the target's field. The back control and the add/delete text both get a click listener
 * that calls the same target.onClick with the clicked view, so that one method tells them apart by
 * id. unbind undoes all of this exactly once: it nulls the fields, detaches both listeners and
 * then drops the target.
 */
package com.ixdaria.hqgj.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdaria.hqgj.R;
import com.ixdaria.hqgj.common.coustom.LoadWebView;

public class HqDetailsActivity_ViewBinding<T extends HqDetailsActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the back control so that unbind can detach its click listener later.
   */
  private View view2131493075;

  private View view2131493078;

  @UiThread
  public HqDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error that quotes this description when the layout has no
    // back_hqweb; castView then checks that the view really is a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.back_hqweb, "field 'backHqweb' and method 'onClick'");
    target.backHqweb = Utils.castView(view, R.id.back_hqweb, "field 'backHqweb'", RelativeLayout.class);
    view2131493075 = view;
    // The debouncing listener drops a repeat click that arrives before the previous one is
    // handled, so very quick taps don't each reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.loadWebview = Utils.findRequiredViewAsType(source, R.id.load_hqwebview, "field 'loadWebview'", LoadWebView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    target.textCode = Utils.findRequiredViewAsType(source, R.id.text_code, "field 'textCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_add_delete, "field 'textAddDelete' and method 'onClick'");
    target.textAddDelete = Utils.castView(view, R.id.text_add_delete, "field 'textAddDelete'", TextView.class);
    view2131493078 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a second call fails loudly instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backHqweb = null;
    target.loadWebview = null;
    target.textName = null;
    target.textCode = null;
    target.textAddDelete = null;

    // Detaching the listeners ends their capture of target, so a view that outlives the activity
    // no longer keeps it alive.
    view2131493075.setOnClickListener(null);
    view2131493075 = null;
    view2131493078.setOnClickListener(null);
    view2131493078 = null;

    this.target = null;
  }
}
