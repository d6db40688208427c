/*
 * Connects My_PartnerActivity's annotated fields to views in its window and sends clicks on six of
 * those views to its onViewClicked. The constructor looks each view up by id, casts it, assigns it
 * to the activity field, and for clickable views also keeps the view in a private field with a
 * listener attached. unbind reverses this: it nulls the activity fields, detaches the listeners,
 * and can run only once.
 */
package com.norvemex.purchase.activivty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zjfx.zandehall.R;

public class My_PartnerActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also makes it the flag for bindings that are already cleared.
   */
  private My_PartnerActivity target;

  /**
   * Each field holds one clickable view, so unbind can detach its listener after the activity's
   * own fields are nulled.
   */
  private View view2131624479;
  private View view2131624481;
  private View view2131624483;
  private View view2131624488;
  private View view2131624471;
  private View view2131624487;

  @UiThread
  public My_PartnerActivity_ViewBinding(My_PartnerActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public My_PartnerActivity_ViewBinding(final My_PartnerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing. The quoted text names the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.btn_id_positive, "field 'btnIdPositive' and method 'onViewClicked'");
    target.btnIdPositive = Utils.castView(view, R.id.btn_id_positive, "field 'btnIdPositive'", Button.class);
    view2131624479 = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks before calling doClick, so a
    // double tap does not open two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_id_back, "field 'btnIdBack' and method 'onViewClicked'");
    target.btnIdBack = Utils.castView(view, R.id.btn_id_back, "field 'btnIdBack'", Button.class);
    view2131624481 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_id_hold, "field 'btnIdHold' and method 'onViewClicked'");
    target.btnIdHold = Utils.castView(view, R.id.btn_id_hold, "field 'btnIdHold'", Button.class);
    view2131624483 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.partner_protocol, "field 'partnerProtocol' and method 'onViewClicked'");
    target.partnerProtocol = Utils.castView(view, R.id.partner_protocol, "field 'partnerProtocol'", TextView.class);
    view2131624488 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler need no stored field, because there is no listener to remove.
    target.layoutSubmitSuc = Utils.findRequiredViewAsType(source, R.id.layout_submit_suc, "field 'layoutSubmitSuc'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.partner_back, "field 'partnerBack' and method 'onViewClicked'");
    target.partnerBack = Utils.castView(view, R.id.partner_back, "field 'partnerBack'", TextView.class);
    view2131624471 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewSubmitSuc = Utils.findRequiredView(source, R.id.view_submit_suc, "field 'viewSubmitSuc'");
    target.layoutSubmitStatus = Utils.findRequiredViewAsType(source, R.id.layout_submit_status, "field 'layoutSubmitStatus'", RelativeLayout.class);
    target.textView8 = Utils.findRequiredViewAsType(source, R.id.textView8, "field 'textView8'", TextView.class);
    target.textView10 = Utils.findRequiredViewAsType(source, R.id.textView10, "field 'textView10'", TextView.class);
    view = Utils.findRequiredView(source, R.id.partner_commit, "field 'partnerCommit' and method 'onViewClicked'");
    target.partnerCommit = Utils.castView(view, R.id.partner_commit, "field 'partnerCommit'", Button.class);
    view2131624487 = view;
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
    My_PartnerActivity target = this.target;
    // A second call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the activity from holding its views after unbinding.
    target.btnIdPositive = null;
    target.btnIdBack = null;
    target.btnIdHold = null;
    target.partnerProtocol = null;
    target.layoutSubmitSuc = null;
    target.partnerBack = null;
    target.viewSubmitSuc = null;
    target.layoutSubmitStatus = null;
    target.textView8 = null;
    target.textView10 = null;
    target.partnerCommit = null;

    // Removing each listener drops the anonymous listener, and with it its reference to the
    // activity, from the view.
    view2131624479.setOnClickListener(null);
    view2131624479 = null;
    view2131624481.setOnClickListener(null);
    view2131624481 = null;
    view2131624483.setOnClickListener(null);
    view2131624483 = null;
    view2131624488.setOnClickListener(null);
    view2131624488 = null;
    view2131624471.setOnClickListener(null);
    view2131624471 = null;
    view2131624487.setOnClickListener(null);
    view2131624487 = null;
  }
}
