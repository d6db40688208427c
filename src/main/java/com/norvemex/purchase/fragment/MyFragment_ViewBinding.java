/*
 * Wires MyFragment's views to its fields and click handler. The constructor looks up four views in
 * the given root, stores three of them in the fragment's singin, myAbout and set fields, and sends
 * clicks on all four to onViewClicked. Each view is also kept here so unbind can detach its
 * listener. unbind may run only once after construction; a second call throws
 * IllegalStateException.
 */
package com.norvemex.purchase.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zjfx.zandehall.R;

public class MyFragment_ViewBinding implements Unbinder {
  private MyFragment target;

  /**
   * Held only so unbind can clear the listener set on it.
   */
  private View viewSingin;

  private View viewMyAbout;

  private View viewSet;

  private View viewAppLogin;

  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id; the text names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.singin, "field 'singin' and method 'onViewClicked'");
    target.singin = Utils.castView(view, R.id.singin, "field 'singin'", RelativeLayout.class);
    viewSingin = view;
    // DebouncingOnClickListener ignores further clicks until a posted main-thread task re-enables
    // it, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_about, "field 'myAbout' and method 'onViewClicked'");
    target.myAbout = Utils.castView(view, R.id.my_about, "field 'myAbout'", RelativeLayout.class);
    viewMyAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set, "field 'set' and method 'onViewClicked'");
    target.set = Utils.castView(view, R.id.set, "field 'set'", RelativeLayout.class);
    viewSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // app_login gets a click handler but no fragment field, so unbind only clears its listener.
    view = Utils.findRequiredView(source, R.id.app_login, "method 'onViewClicked'");
    viewAppLogin = view;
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
    MyFragment target = this.target;
    // target is cleared just below, so this check fails on any later call to unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.singin = null;
    target.myAbout = null;
    target.set = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // target.
    viewSingin.setOnClickListener(null);
    viewSingin = null;
    viewMyAbout.setOnClickListener(null);
    viewMyAbout = null;
    viewSet.setOnClickListener(null);
    viewSet = null;
    viewAppLogin.setOnClickListener(null);
    viewAppLogin = null;
  }
}
