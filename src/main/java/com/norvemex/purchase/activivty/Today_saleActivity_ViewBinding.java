/*
 * Binds Today_saleActivity's XRecyclerView field and sends taps on the sale_back view to
 * onViewClicked, through ButterKnife. sale_back has no field of its own, so only this binding
 * holds it, so that unbind can detach its listener. unbind clears the field and the listener, and
 * it throws if called twice.
 */
package com.norvemex.purchase.activivty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zjfx.zandehall.R;

public class Today_saleActivity_ViewBinding implements Unbinder {
  private Today_saleActivity target;

  private View viewSaleBack;

  @UiThread
  public Today_saleActivity_ViewBinding(Today_saleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Today_saleActivity_ViewBinding(final Today_saleActivity target, View source) {
    this.target = target;

    View view;
    target.saleRecyclerview = Utils.findRequiredViewAsType(source, R.id.sale_recyclerview, "field 'saleRecyclerview'", XRecyclerView.class);
    // Looked up only for its click; findRequiredView throws if the layout lacks the id.
    view = Utils.findRequiredView(source, R.id.sale_back, "method 'onViewClicked'");
    viewSaleBack = view;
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
    Today_saleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind fails at the check above.
    this.target = null;

    target.saleRecyclerview = null;

    viewSaleBack.setOnClickListener(null);
    viewSaleBack = null;
  }
}
