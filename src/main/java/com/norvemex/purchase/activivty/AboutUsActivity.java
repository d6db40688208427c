package com.norvemex.purchase.activivty;

import android.view.View;

import com.norvemex.purchase.base.BaseActivity;
import com.norvemex.purchase.utils.Constant;
import com.zjfx.zandehall.R;

/**
 * 关于我们: a static page; its subclasses show other static pages (a title and a text).
 */
public class AboutUsActivity extends BaseActivity {
    protected int titleRes = R.string.screens_about_title;
    protected int textRes = R.string.screens_about_text;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_static_text);
        initTitleBar(getString(titleRes), Constant.DEFAULT_LEFT_BACK, null);
    }

    @Override
    protected void initData() {
        setText(R.id.static_text, getString(textRes));
    }

    @Override
    protected void processClick(View v) {
    }
}
