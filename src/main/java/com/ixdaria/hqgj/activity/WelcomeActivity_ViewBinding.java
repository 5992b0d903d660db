/*
 * Binds WelcomeActivity's ad area, image and close control. Clicks on the image and on the close
 * control go to one target.onClick, which receives the clicked view so it can tell them apart.
 * Both clickable views are kept in fields so unbind can remove their listeners before it clears
 * the target.
 */
package com.ixdaria.hqgj.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdaria.hqgj.R;

public class WelcomeActivity_ViewBinding<T extends WelcomeActivity> implements Unbinder {
  protected T target;

  private View view2131493085;

  private View view2131493086;

  @UiThread
  public WelcomeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // relativeAd only gets its field set; it has no listener.
    target.relativeAd = Utils.findRequiredViewAsType(source, R.id.relative_ad, "field 'relativeAd'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.welcome_image, "field 'welcomeImage' and method 'onClick'");
    target.welcomeImage = Utils.castView(view, R.id.welcome_image, "field 'welcomeImage'", ImageView.class);
    view2131493085 = view;
    // Rapid repeat taps are filtered by the debouncing listener before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.welcome_close, "field 'welcomeClose' and method 'onClick'");
    target.welcomeClose = Utils.castView(view, R.id.welcome_close, "field 'welcomeClose'", ImageView.class);
    view2131493086 = view;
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
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.relativeAd = null;
    target.welcomeImage = null;
    target.welcomeClose = null;

    // Removing the listeners ends their capture of target, so these views stop holding the
    // activity.
    view2131493085.setOnClickListener(null);
    view2131493085 = null;
    view2131493086.setOnClickListener(null);
    view2131493086 = null;

    this.target = null;
  }
}
