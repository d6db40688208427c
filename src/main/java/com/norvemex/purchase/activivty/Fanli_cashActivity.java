/*
 * Shows the rebate cash screen from its layout, and the cash_back view closes it. The screen loads
 * no data and handles no other clicks.
 */
package com.norvemex.purchase.activivty;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvemex.purchase.base.BaseActivity;
import com.zjfx.zandehall.R;

public class Fanli_cashActivity extends BaseActivity{

    @Override
    protected void initView() {
        setContentView(R.layout.activity_fanli_cash);
        TextView cash_back = (TextView)findViewById(R.id.cash_back);
        cash_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // ButterKnife binds after setContentView, so the inflated layout is already in place.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View v) {

    }
}
