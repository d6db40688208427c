/*
 * Connects MyFansActivity's annotated fields and its back click to the views. The constructor
 * looks up each required view under source, stores it in the activity's fields, and routes clicks
 * on myfans_back to onViewClicked. unbind clears those fields and the listener, and may run only
 * once per binding.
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
import com.zjfx.zandehall.R;

public class MyFansActivity_ViewBinding implements Unbinder {
  private MyFansActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View backView;

  @UiThread
  public MyFansActivity_ViewBinding(MyFansActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyFansActivity_ViewBinding(final MyFansActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has a different
    // type.
    target.myLevel = Utils.findRequiredViewAsType(source, R.id.my_level, "field 'myLevel'", TextView.class);
    target.moreFans = Utils.findRequiredViewAsType(source, R.id.more_fans, "field 'moreFans'", TextView.class);
    target.moreFriend = Utils.findRequiredViewAsType(source, R.id.more_friend, "field 'moreFriend'", TextView.class);
    target.myLeader = Utils.findRequiredViewAsType(source, R.id.my_leader, "field 'myLeader'", TextView.class);
    target.fansRecyclerview = Utils.findRequiredViewAsType(source, R.id.fans_recyclerview, "field 'fansRecyclerview'", XRecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.myfans_back, "method 'onViewClicked'");
    backView = view;
    // The debouncing listener drops a click that arrives while an earlier click is still being
    // dispatched.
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
    MyFansActivity target = this.target;
    // target is null only after an earlier unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myLevel = null;
    target.moreFans = null;
    target.moreFriend = null;
    target.myLeader = null;
    target.fansRecyclerview = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
