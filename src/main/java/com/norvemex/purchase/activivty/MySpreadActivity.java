/*
 * Shows the "spread_code" extra as text and loads the "spread_code_img" extra as the QR image,
 * under a fixed title; clicks do nothing.
 */
package com.norvemex.purchase.activivty;

import android.view.View;

import com.norvemex.purchase.base.BaseActivity;
import com.norvemex.purchase.utils.Constant;
import com.norvemex.purchase.utils.ImageUtils;
import com.zjfx.zandehall.R;

public class MySpreadActivity extends BaseActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_spread);
        initTitleBar("推广码", Constant.DEFAULT_LEFT_BACK, null);
    }

    @Override
    protected void initData() {
        setText(R.id.tv_bar_code, getIntentExtra("spread_code"));
        showImage(getIntentExtra("spread_code_img"), findImageView(R.id.iv_qr_code), ImageUtils.imgOptionsMiddle);
    }

    @Override
    protected void processClick(View v) {

    }
}
