/*
 * Binds Fanli_totalActivity's views: a required XRecyclerView, several TextViews and two
 * RelativeLayouts, and sends clicks on cash_money and imageView6_back to onViewClicked. The
 * constructor throws if any required view is missing or has the wrong type. unbind nulls the
 * fields, removes both listeners and throws if called a second time.
 */
package com.norvemex.purchase.activivty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zjfx.zandehall.R;

public class Fanli_totalActivity_ViewBinding implements Unbinder {
  private Fanli_totalActivity target;

  private View viewCashMoney;

  private View viewImageView6Back;

  /**
   * Uses the decor view as the lookup root, which requires the layout to be set beforehand.
   */
  @UiThread
  public Fanli_totalActivity_ViewBinding(Fanli_totalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Fanli_totalActivity_ViewBinding(final Fanli_totalActivity target, View source) {
    this.target = target;

    View view;
    // These lookups find and cast in one step; they need no listener, so no separate view
    // reference is kept for them.
    target.recyclerviewFanli = Utils.findRequiredViewAsType(source, R.id.recyclerview_fanli, "field 'recyclerviewFanli'", XRecyclerView.class);
    target.textView3 = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'textView3'", TextView.class);
    target.dayMony = Utils.findRequiredViewAsType(source, R.id.day_mony, "field 'dayMony'", TextView.class);
    target.textView5 = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'textView5'", TextView.class);
    target.totalMoney = Utils.findRequiredViewAsType(source, R.id.total_money, "field 'totalMoney'", TextView.class);
    target.textView6 = Utils.findRequiredViewAsType(source, R.id.textView6, "field 'textView6'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cash_money, "field 'cashMoney' and method 'onViewClicked'");
    target.cashMoney = Utils.castView(view, R.id.cash_money, "field 'cashMoney'", TextView.class);
    viewCashMoney = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fanliTotal = Utils.findRequiredViewAsType(source, R.id.fanli_total, "field 'fanliTotal'", RelativeLayout.class);
    target.fanliTotal2 = Utils.findRequiredViewAsType(source, R.id.fanli_total2, "field 'fanliTotal2'", RelativeLayout.class);
    // imageView6_back is bound only for its click, so no activity field is set and the only
    // reference to it is viewImageView6Back.
    view = Utils.findRequiredView(source, R.id.imageView6_back, "method 'onViewClicked'");
    viewImageView6Back = view;
    // Debounced, so a tap that follows another debounced click before the main thread resets the
    // gate is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Fanli_totalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerviewFanli = null;
    target.textView3 = null;
    target.dayMony = null;
    target.textView5 = null;
    target.totalMoney = null;
    target.textView6 = null;
    target.cashMoney = null;
    target.fanliTotal = null;
    target.fanliTotal2 = null;

    // Listeners are removed from the kept view references because the target's fields have already
    // been nulled.
    viewCashMoney.setOnClickListener(null);
    viewCashMoney = null;
    // This is the only cleanup for imageView6_back, since it has no activity field to clear.
    viewImageView6Back.setOnClickListener(null);
    viewImageView6Back = null;
  }
}
