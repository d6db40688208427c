/*
 * Binds RechargeActivity's two title text views and its recharge button to views of its layout
 * through ButterKnife, and sends taps on the button to the activity's onViewClicked. The
 * one-argument constructor looks the views up under the window's decor view, so the activity must
 * have set its content first. unbind undoes every assignment and detaches the listener, and it
 * works only once.
 */
package com.norvemex.purchase.activivty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zjfx.zandehall.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  private View viewBtnRecharge;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a TextView; the quoted
    // text names the field in that error.
    target.btTitleLeft = Utils.findRequiredViewAsType(source, R.id.bt_title_left, "field 'btTitleLeft'", TextView.class);
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_recharge, "field 'btnRecharge' and method 'onViewClicked'");
    target.btnRecharge = Utils.castView(view, R.id.btn_recharge, "field 'btnRecharge'", Button.class);
    // Kept so unbind can detach the click listener after target.btnRecharge has been nulled.
    viewBtnRecharge = view;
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
    RechargeActivity target = this.target;
    // target is cleared first, so a second unbind throws here instead of touching the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btTitleLeft = null;
    target.titleName = null;
    target.btnRecharge = null;

    viewBtnRecharge.setOnClickListener(null);
    viewBtnRecharge = null;
  }
}
