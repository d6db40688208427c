/*
 * Binds BalanceActivity's views once its layout is set. The constructor looks up six required
 * views by id, stores them in the activity's fields and routes clicks on the title's left button
 * and the 充值 button to onViewClicked; unbind clears all of it. A view that is missing or of the
 * wrong type makes the constructor throw, and the description string passed with each lookup
 * becomes the text of that error.
 */
package com.norvemex.purchase.activivty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zjfx.zandehall.R;

public class BalanceActivity_ViewBinding implements Unbinder {
  private BalanceActivity target;

  private View viewBtTitleLeft;

  private View viewButtonChongzhi;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set or every required lookup fails.
   */
  @UiThread
  public BalanceActivity_ViewBinding(BalanceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BalanceActivity_ViewBinding(final BalanceActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_title_left, "field 'btTitleLeft' and method 'onViewClicked'");
    target.btTitleLeft = Utils.castView(view, R.id.bt_title_left, "field 'btTitleLeft'", TextView.class);
    // Kept only so unbind can remove the listener from this view.
    viewBtTitleLeft = view;
    // A debounced listener drops a click that arrives before the main thread has run the reset
    // posted by the previous click, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.myMony = Utils.findRequiredViewAsType(source, R.id.my_mony, "field 'myMony'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_chongzhi, "field 'buttonChongzhi' and method 'onViewClicked'");
    target.buttonChongzhi = Utils.castView(view, R.id.button_chongzhi, "field 'buttonChongzhi'", Button.class);
    viewButtonChongzhi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.activityMain = Utils.findRequiredViewAsType(source, R.id.activity_main, "field 'activityMain'", RelativeLayout.class);
    target.linearLayout2 = Utils.findRequiredViewAsType(source, R.id.linearLayout2, "field 'linearLayout2'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BalanceActivity target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btTitleLeft = null;
    target.titleName = null;
    target.myMony = null;
    target.buttonChongzhi = null;
    target.activityMain = null;
    target.linearLayout2 = null;

    viewBtTitleLeft.setOnClickListener(null);
    viewBtTitleLeft = null;
    viewButtonChongzhi.setOnClickListener(null);
    viewButtonChongzhi = null;
  }
}
