/*
 * Payment-method picker that shows the amount to pay and returns the chosen method to its caller.
 * The amount comes from the "payMoney" float extra, defaulting to 0, and is formatted for display.
 * The list holds one option, with id 1. Picking a row returns result code 100 with that id in
 * "payWay". The title back button and the system back key return the same code with -1, so the
 * caller always reads "payWay" and treats -1 as no choice.
 */
package com.norvemex.purchase.activivty;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvemex.purchase.adapter.BaseViewHolder;
import com.norvemex.purchase.adapter.CommonAdapter;
import com.norvemex.purchase.base.BaseActivity;
import com.norvemex.purchase.utils.CommonUtils;
import com.norvemex.purchase.utils.Constant;
import com.zjfx.zandehall.R;

import java.util.ArrayList;
import java.util.List;

public class ChoosePayWay extends BaseActivity {

    private List<PayWay> payWays;

    @Override
    protected void initView() {
        setContentView(R.layout.choose_pay_way);
        initTitleBar(getString(R.string.choose_pay_way), Constant.DEFAULT_LEFT_BACK, null);
    }

    /**
     * Fills the price label from the "payMoney" extra and builds the option list shown below it.
     */
    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_price)).setText(CommonUtils.getPriceFormat(getIntent().getFloatExtra("payMoney", 0)));
        payWays = new ArrayList<>();
        // The first argument is the id returned to the caller when this row is tapped.
        payWays.add(new PayWay(1, R.drawable.order_img_zhifubao, getString(R.string.alipay_pay)));
        ListView pay_ways_listview = (ListView) findViewById(R.id.listview);
        // The adapter inflates pay_ways_listview_item per row and fills it through convert with
        // the option's icon and title.
        pay_ways_listview.setAdapter(new CommonAdapter<PayWay>(context, payWays, R.layout.pay_ways_listview_item) {
            @Override
            public void convert(BaseViewHolder holder, PayWay itemData, int position, ViewGroup parent) {
                holder.setImageByResource(R.id.iv_pay_way, itemData.getImgId(), null);
                holder.setText(R.id.tv_pay_way, itemData.getTitle());
            }
        });
        pay_ways_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes payWays directly because the adapter shows the list in its own
                // order; result code 100 is used instead of RESULT_OK.
                ChoosePayWay.this.setResult(100, ChoosePayWay.this.getIntent().putExtra("payWay",
                        payWays.get(position).getPayWayId()));
                ChoosePayWay.this.finish();
            }
        });
    }

    /**
     * Holds an option's returned id, icon resource and label, all set once in the constructor.
     */
    private class PayWay {

        private int payWayId;
        private int imgId;
        private String title;

        public PayWay(int payWayId, int imgId, String title) {
            this.payWayId = payWayId;
            this.imgId = imgId;
            this.title = title;
        }

        public int getImgId() {
            return imgId;
        }

        public String getTitle() {
            return title;
        }

        public int getPayWayId() {
            return payWayId;
        }
    }

    /**
     * Overrides onClick directly and handles only the title back button, returning -1 under code
     * 100 before closing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_title_left) {
            setResult(100, getIntent().putExtra("payWay", -1));
            finish();
        }
    }

    /**
     * System back returns the same code 100 with -1 as the title button instead of a plain cancel,
     * so the caller handles both the same way.
     */
    @Override
    public void onBackPressed() {
        setResult(100, getIntent().putExtra("payWay", -1));
        finish();
    }

    @Override
    protected void processClick(View v) {

    }
}
