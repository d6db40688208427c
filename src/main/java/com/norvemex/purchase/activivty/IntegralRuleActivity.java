/*
 * Static points-rule page that sets its layout and a title bar with the rule string and default
 * back button; initData and processClick do nothing.
 */
package com.norvemex.purchase.activivty;

import android.view.View;

import com.norvemex.purchase.base.BaseActivity;
import com.norvemex.purchase.utils.Constant;
import com.zjfx.zandehall.R;

public class IntegralRuleActivity extends BaseActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_integral_rule);
        initTitleBar(getString(R.string.integer_rule), Constant.DEFAULT_LEFT_BACK, null);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View v) {

    }
}
