/*
 * Sets IntegralFragment's recyclerviewIn to the XRecyclerView with id recyclerview_in under the
 * given root view, and unbind clears it again; after one unbind the target is gone and a second
 * unbind throws.
 */
package com.norvemex.purchase.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zjfx.zandehall.R;

public class IntegralFragment_ViewBinding implements Unbinder {
  private IntegralFragment target;

  @UiThread
  public IntegralFragment_ViewBinding(IntegralFragment target, View source) {
    this.target = target;

    // Throws, naming the field, if the view is missing or of another type.
    target.recyclerviewIn = Utils.findRequiredViewAsType(source, R.id.recyclerview_in, "field 'recyclerviewIn'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegralFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Dropping target first makes any later unbind fail the null check above.
    this.target = null;

    target.recyclerviewIn = null;
  }
}
