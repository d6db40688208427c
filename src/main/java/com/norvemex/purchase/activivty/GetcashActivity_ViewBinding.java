/*
 * Connects GetcashActivity's nine view fields to the views inside a given source view. Clicks on
 * bt_title_left, get_code and go_cash are routed to onViewClicked. Those three views are also kept
 * in fields so unbind can remove their listeners. unbind first clears the target's fields, then
 * the listeners, and may run only once.
 */
package com.norvemex.purchase.activivty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zjfx.zandehall.R;

public class GetcashActivity_ViewBinding implements Unbinder {
    private GetcashActivity target;

    /**
     * Kept so unbind can detach the listener from the back view; the two fields below do the same
     * for get_code and go_cash.
     */
    private View view2131623958;

    private View view2131624419;

    private View view2131624423;

    @UiThread
    public GetcashActivity_ViewBinding(GetcashActivity target) {
        // Uses the activity's decor view as the source, so setContentView must have run first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GetcashActivity_ViewBinding(final GetcashActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing; castView then throws if the view is not a
        // TextView.
        view = Utils.findRequiredView(source, R.id.bt_title_left, "field 'btTitleLeft' and method 'onViewClicked'");
        target.btTitleLeft = Utils.castView(view, R.id.bt_title_left, "field 'btTitleLeft'", TextView.class);
        view2131623958 = view;
        // DebouncingOnClickListener drops clicks that arrive before it re-enables after a handled
        // one, so a double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tiName = Utils.findRequiredViewAsType(source, R.id.ti_name, "field 'tiName'", EditText.class);
        target.tiPhonenum = Utils.findRequiredViewAsType(source, R.id.ti_phonenum, "field 'tiPhonenum'", EditText.class);
        target.textView4 = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'textView4'", TextView.class);
        view = Utils.findRequiredView(source, R.id.get_code, "field 'getCode' and method 'onViewClicked'");
        target.getCode = Utils.castView(view, R.id.get_code, "field 'getCode'", TextView.class);
        view2131624419 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.zhifubaoName = Utils.findRequiredViewAsType(source, R.id.zhifubao_name, "field 'zhifubaoName'", EditText.class);
        target.zhifubaoNum = Utils.findRequiredViewAsType(source, R.id.zhifubao_num, "field 'zhifubaoNum'", EditText.class);
        target.cashCount = Utils.findRequiredViewAsType(source, R.id.cash_count, "field 'cashCount'", EditText.class);
        view = Utils.findRequiredView(source, R.id.go_cash, "field 'goCash' and method 'onViewClicked'");
        target.goCash = Utils.castView(view, R.id.go_cash, "field 'goCash'", Button.class);
        view2131624423 = view;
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
        GetcashActivity target = this.target;
        // target doubles as the bound flag: it is null after the first unbind, so a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btTitleLeft = null;
        target.tiName = null;
        target.tiPhonenum = null;
        target.textView4 = null;
        target.getCode = null;
        target.zhifubaoName = null;
        target.zhifubaoNum = null;
        target.cashCount = null;
        target.goCash = null;

        // Removing the listeners drops the anonymous listeners' hold on the activity.
        view2131623958.setOnClickListener(null);
        view2131623958 = null;
        view2131624419.setOnClickListener(null);
        view2131624419 = null;
        view2131624423.setOnClickListener(null);
        view2131624423 = null;
    }
}
