/*
 * Declares a BaseActivity screen whose view, data and click hooks are all empty, so it sets no
 * layout and loads nothing.
 */
package com.norvemex.purchase.activivty;

import android.view.View;

import com.norvemex.purchase.base.BaseActivity;

public class ConfirmIdActivity extends BaseActivity {
    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View v) {

    }
}
