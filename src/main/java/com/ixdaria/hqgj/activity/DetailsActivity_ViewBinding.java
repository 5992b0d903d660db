/*
 * Binds a DetailsActivity's web view, back layout and title text from a source view into the
 * target's fields. Clicks on the back layout go to the target's onClick through a debouncing
 * listener. unbind clears those fields and the listener, and works only once per binding.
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

public class DetailsActivity_ViewBinding<T extends DetailsActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listener from the back layout.
   */
  private View view2131493016;

  @UiThread
  public DetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from source or the view has another type; the message names the
    // field.
    target.loadWebview = Utils.findRequiredViewAsType(source, R.id.load_webview, "field 'loadWebview'", LoadWebView.class);
    view = Utils.findRequiredView(source, R.id.back_adweb, "field 'backAdweb' and method 'onClick'");
    target.backAdweb = Utils.castView(view, R.id.back_adweb, "field 'backAdweb'", RelativeLayout.class);
    view2131493016 = view;
    // The debouncing listener ignores clicks that arrive until the previous one has been handled,
    // so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.textWebtitle = Utils.findRequiredViewAsType(source, R.id.text_webtitle, "field 'textWebtitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target, so a second call fails here instead of touching stale fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loadWebview = null;
    target.backAdweb = null;
    target.textWebtitle = null;

    view2131493016.setOnClickListener(null);
    view2131493016 = null;

    this.target = null;
  }
}
