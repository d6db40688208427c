package com.norvemex.purchase.activivty;

import android.view.View;

import com.norvemex.purchase.base.BaseActivity;
import com.norvemex.purchase.utils.Constant;
import com.zjfx.zandehall.R;

/**
 * 关于我们: a static page.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_static_text);
        initTitleBar(getString(R.string.screens_about_title), Constant.DEFAULT_LEFT_BACK, null);
    }

    @Override
    protected void initData() {
        setText(R.id.static_text, getString(R.string.screens_about_text));
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.bt_title_left:
                finish();
                break;
        }
    }
}
