/*
 * Binds FanProblmActivity's four clickable rows (rela_know, rela_qubie, rela_more, rela_find). The
 * constructor finds each required row, stores it in the activity's field and sends its clicks to
 * the activity's single onViewClicked, which tells them apart by the view passed in. unbind clears
 * the fields and listeners, and a second unbind throws. A row that is missing or not a
 * RelativeLayout makes the constructor throw, with the description string as the error text.
 */
package com.norvemex.purchase.activivty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zjfx.zandehall.R;

public class FanProblmActivity_ViewBinding implements Unbinder {
  private FanProblmActivity target;

  /**
   * A second reference to each bound view, kept so unbind can still remove its listener after the
   * target's fields are nulled.
   */
  private View viewRelaKnow;

  private View viewRelaQubie;

  private View viewRelaMore;

  private View viewRelaFind;

  /**
   * Binds against the decor view, so setContentView must already have run.
   */
  @UiThread
  public FanProblmActivity_ViewBinding(FanProblmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FanProblmActivity_ViewBinding(final FanProblmActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rela_know, "field 'relaKnow' and method 'onViewClicked'");
    target.relaKnow = Utils.castView(view, R.id.rela_know, "field 'relaKnow'", RelativeLayout.class);
    viewRelaKnow = view;
    // All four debounced listeners share one gate, so two quick taps on different rows call
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rela_qubie, "field 'relaQubie' and method 'onViewClicked'");
    target.relaQubie = Utils.castView(view, R.id.rela_qubie, "field 'relaQubie'", RelativeLayout.class);
    viewRelaQubie = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rela_more, "field 'relaMore' and method 'onViewClicked'");
    target.relaMore = Utils.castView(view, R.id.rela_more, "field 'relaMore'", RelativeLayout.class);
    viewRelaMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rela_find, "field 'relaFind' and method 'onViewClicked'");
    target.relaFind = Utils.castView(view, R.id.rela_find, "field 'relaFind'", RelativeLayout.class);
    viewRelaFind = view;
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
    FanProblmActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled before the listeners are removed; this order does not matter, because the
    // view references are kept separately.
    target.relaKnow = null;
    target.relaQubie = null;
    target.relaMore = null;
    target.relaFind = null;

    viewRelaKnow.setOnClickListener(null);
    viewRelaKnow = null;
    viewRelaQubie.setOnClickListener(null);
    viewRelaQubie = null;
    viewRelaMore.setOnClickListener(null);
    viewRelaMore = null;
    viewRelaFind.setOnClickListener(null);
    viewRelaFind = null;
  }
}
