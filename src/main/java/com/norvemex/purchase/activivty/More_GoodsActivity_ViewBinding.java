/*
 * Wires the back view of More_GoodsActivity to its onViewClicked method, and removes that wiring
 * again on unbind.
 */
package com.norvemex.purchase.activivty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zjfx.zandehall.R;

public class More_GoodsActivity_ViewBinding implements Unbinder {
  private More_GoodsActivity target;

  private View view2131624458;

  @UiThread
  public More_GoodsActivity_ViewBinding(More_GoodsActivity target) {
    // Uses the window's decor view as the root for the view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public More_GoodsActivity_ViewBinding(final More_GoodsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if moregoods_back is not in the layout. The view is kept so that
    // unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.moregoods_back, "method 'onViewClicked'");
    view2131624458 = view;
    // The debouncing listener drops rapid repeat clicks before it calls onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131624458.setOnClickListener(null);
    view2131624458 = null;
  }
}
