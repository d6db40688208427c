package com.norvemex.purchase.activivty;

import android.view.View;
import android.widget.TextView;

import com.norvemex.purchase.base.BaseActivity;
import com.zjfx.zandehall.R;

public class QianbaoActivity extends BaseActivity {

    private TextView textView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_qianbao);

        // The global_back view only closes this screen.
        textView = (TextView) findViewById(R.id.global_back);
        textView.setOnClickListener(new View.OnClickListener() {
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
