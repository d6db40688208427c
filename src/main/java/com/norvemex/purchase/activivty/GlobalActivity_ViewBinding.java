/*
 * Connects GlobalActivity's fields to views found in a source view, which defaults to the window's
 * decor view. Taps on the back view go to onViewClicked through a debouncing listener. unbind
 * nulls those fields, removes the click listener and throws IllegalStateException if called a
 * second time.
 */
package com.norvemex.purchase.activivty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.youth.banner.Banner;
import com.zjfx.zandehall.R;

public class GlobalActivity_ViewBinding implements Unbinder {
  private GlobalActivity target;

  /**
   * Kept so that unbind can take the click listener off the back view.
   */
  private View view2131624404;

  @UiThread
  public GlobalActivity_ViewBinding(GlobalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GlobalActivity_ViewBinding(final GlobalActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.global_back, "field 'globalBack' and method 'onViewClicked'");
    target.globalBack = Utils.castView(view, R.id.global_back, "field 'globalBack'", TextView.class);
    view2131624404 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.bannerSale = Utils.findRequiredViewAsType(source, R.id.banner_sale, "field 'bannerSale'", Banner.class);
    target.saleRecyclerview = Utils.findRequiredViewAsType(source, R.id.sale_recyclerview, "field 'saleRecyclerview'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GlobalActivity target = this.target;
    // target is nulled just below, so this check turns a second unbind into an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.globalBack = null;
    target.bannerSale = null;
    target.saleRecyclerview = null;

    view2131624404.setOnClickListener(null);
    view2131624404 = null;
  }
}
