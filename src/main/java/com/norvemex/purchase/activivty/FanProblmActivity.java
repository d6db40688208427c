/*
 * Help menu for the rebate feature: each of four rows opens its own explanation screen, and the
 * title bar's left button closes this one. The rows are wired through ButterKnife annotations, so
 * processClick stays empty.
 */
package com.norvemex.purchase.activivty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvemex.purchase.base.BaseActivity;
import com.zjfx.zandehall.R;

public class FanProblmActivity extends BaseActivity {
    /**
     * These rows are filled by ButterKnife, and their clicks reach onViewClicked only after bind
     * has run in onCreate.
     */
    @BindView(R.id.rela_know)
    RelativeLayout relaKnow;
    @BindView(R.id.rela_qubie)
    RelativeLayout relaQubie;
    @BindView(R.id.rela_more)
    RelativeLayout relaMore;
    @BindView(R.id.rela_find)
    RelativeLayout relaFind;
    private TextView bt_title_left;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_fan_problm);
        ((TextView) findViewById(R.id.bt_title_left)).setOnClickListener(new View.OnClickListener() {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding runs after super.onCreate. Until then the @BindView fields are null and the
        // @OnClick handler is not attached.
        ButterKnife.bind(this);
    }
    @OnClick({R.id.rela_know, R.id.rela_qubie, R.id.rela_more, R.id.rela_find})
    public void onViewClicked(View view) {
        // rela_know, rela_qubie, rela_more and rela_find open Fanli_one_Activity through
        // Fanli_four_Activity, in that order.
        switch (view.getId()) {
            case R.id.rela_know:
                startActivity(new Intent(this, Fanli_one_Activity.class));
                break;
            case R.id.rela_qubie:
                startActivity(new Intent(this, Fanli_two_Activity.class));
                break;
            case R.id.rela_more:
                startActivity(new Intent(this, Fanli_three_Activity.class));
                break;
            case R.id.rela_find:
                startActivity(new Intent(this, Fanli_four_Activity.class));
                break;
        }
    }
}
