/*
 * Shows the activity_qianbao layout; its global_back view finishes the screen, and no data or
 * other clicks are handled.
 */
package com.norvemex.purchase.activivty;

import android.view.View;
import android.widget.TextView;

import com.norvemex.purchase.base.BaseActivity;
import com.zjfx.zandehall.R;

public class QianbaoActivity extends BaseActivity {

    private TextView globalBack;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_qianbao);

        globalBack = (TextView) findViewById(R.id.global_back);
        // Has its own listener because processClick below does nothing.
        globalBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View v) {

    }
}
