/*
 * Shows the exchange screen: it inflates its layout and a title bar with the exchange title, the
 * default back action and no right-hand label. It loads no data and handles no clicks.
 */
package com.norvemex.purchase.activivty;

import android.view.View;

import com.norvemex.purchase.base.BaseActivity;
import com.norvemex.purchase.utils.Constant;
import com.zjfx.zandehall.R;

public class ExchangeActivity extends BaseActivity{
    @Override
    protected void initView() {
        setContentView(R.layout.activity_exchange);
        initTitleBar(getString(R.string.exchange), Constant.DEFAULT_LEFT_BACK,null);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View v) {

    }
}
