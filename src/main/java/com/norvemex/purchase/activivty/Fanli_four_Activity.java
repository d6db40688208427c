/*
 * Static help page for the fourth rebate question, opened from FanProblmActivity. The global_back
 * view closes it, and it loads no data.
 */
package com.norvemex.purchase.activivty;

import android.view.View;
import android.widget.TextView;

import com.norvemex.purchase.base.BaseActivity;
import com.zjfx.zandehall.R;

public class Fanli_four_Activity extends BaseActivity{
    private TextView tv_back;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_fanli_four);
        // The back view is looked up from the layout set just above.
        tv_back = (TextView)findViewById(R.id.global_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
