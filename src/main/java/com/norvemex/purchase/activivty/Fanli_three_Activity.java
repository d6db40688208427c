/*
 * Shows a fixed layout whose global_back view closes the screen; initData loads nothing.
 */
package com.norvemex.purchase.activivty;

import android.view.View;
import android.widget.TextView;

import com.norvemex.purchase.base.BaseActivity;
import com.zjfx.zandehall.R;

public class Fanli_three_Activity extends BaseActivity {
    private TextView tv_back;

    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_fanli_three_);

        // Must run after setContentView, or findViewById has no layout to search and returns null.
        tv_back = (TextView) findViewById(R.id.global_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }
}
