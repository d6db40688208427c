/*
 * Shows the bar code and QR code images named by the "bar_code" and "qr_code" intent extras, at
 * medium image options, under a fixed title; clicks do nothing.
 */
package com.norvemex.purchase.activivty;

import android.view.View;

import com.norvemex.purchase.base.BaseActivity;
import com.norvemex.purchase.utils.Constant;
import com.norvemex.purchase.utils.ImageUtils;
import com.zjfx.zandehall.R;

public class MyPayCodeActivity extends BaseActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_pay_code);
        initTitleBar("付款码", Constant.DEFAULT_LEFT_BACK, null);
    }

    @Override
    protected void initData() {
        showImage(getIntentExtra("bar_code"), findImageView(R.id.iv_bar_code), ImageUtils.imgOptionsMiddle);
        showImage(getIntentExtra("qr_code"), findImageView(R.id.iv_qr_code), ImageUtils.imgOptionsMiddle);
    }

    @Override
    protected void processClick(View v) {

    }
}
