/*
 * Connects Partner2Activity's annotated fields to views found under a root view, and gives the
 * back view a debounced click that calls onViewClicked. The one-argument constructor uses the
 * window's decor view as that root. unbind clears the fields and the listener, and only the first
 * call succeeds.
 */
package com.norvemex.purchase.activivty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zjfx.zandehall.R;

public class Partner2Activity_ViewBinding implements Unbinder {
  private Partner2Activity target;

  private View view2131624509;

  @UiThread
  public Partner2Activity_ViewBinding(Partner2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Partner2Activity_ViewBinding(final Partner2Activity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks partners_back, so a missing view fails at bind
    // time and not later.
    view = Utils.findRequiredView(source, R.id.partners_back, "field 'partnersBack' and method 'onViewClicked'");
    target.partnersBack = Utils.castView(view, R.id.partners_back, "field 'partnersBack'", TextView.class);
    // The back view is kept here so that unbind can remove its click listener.
    view2131624509 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.hehuoMony = Utils.findRequiredViewAsType(source, R.id.hehuo_mony, "field 'hehuoMony'", TextView.class);
    target.totalFansmony = Utils.findRequiredViewAsType(source, R.id.total_fansmony, "field 'totalFansmony'", TextView.class);
    target.hehuoRecyclerview = Utils.findRequiredViewAsType(source, R.id.hehuo_recyclerview, "field 'hehuoRecyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Partner2Activity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.partnersBack = null;
    target.hehuoMony = null;
    target.totalFansmony = null;
    target.hehuoRecyclerview = null;

    // Clearing the listener drops the anonymous listener's reference to the activity.
    view2131624509.setOnClickListener(null);
    view2131624509 = null;
  }
}
