/*
 * Connects Fanli_text_Activity's reading field to the TextView with id reading, and sets the field
 * back to null on unbind.
 */
package com.norvemex.purchase.activivty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zjfx.zandehall.R;

public class Fanli_text_Activity_ViewBinding implements Unbinder {
  private Fanli_text_Activity target;

  @UiThread
  public Fanli_text_Activity_ViewBinding(Fanli_text_Activity target) {
    // The one-argument form searches the activity's whole decor view, so the layout must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Fanli_text_Activity_ViewBinding(Fanli_text_Activity target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a TextView.
    target.reading = Utils.findRequiredViewAsType(source, R.id.reading, "field 'reading'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Fanli_text_Activity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reading = null;
  }
}
