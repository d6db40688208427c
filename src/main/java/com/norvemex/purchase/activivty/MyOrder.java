/*
 * Shows the order list as six status tabs in a ViewPager joined to a TabPageIndicator, one
 * fragment per tab. initData builds the tabs after the base class fills its status texts, and
 * gives every fragment the type from the intent. When an order action succeeds, the base class
 * calls operateRes, which reloads the affected tabs and jumps to the target tab. A pending static
 * refreshData value does the same on resume.
 */
package com.norvemex.purchase.activivty;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.norvemex.purchase.adapter.PageVPAdapter;
import com.norvemex.purchase.fragment.OrderAllFragment;
import com.norvemex.purchase.fragment.OrderRefundFragment;
import com.norvemex.purchase.fragment.OrderWaitDeliverFragment;
import com.norvemex.purchase.fragment.OrderWaitEvalutionFragment;
import com.norvemex.purchase.fragment.OrderWaitPayFragment;
import com.norvemex.purchase.fragment.OrderWaitReceiveFragment;
import com.norvemex.purchase.utils.Constant;
import com.norvemex.purchase.widget.pagerindicator.TabPageIndicator;
import com.zjfx.zandehall.R;

public class MyOrder extends MyOrderBase {

    /**
     * Pager positions of the matching tabs, which the base class passes as toItem.
     */
    public static final int ORDER_FRAGMENT_ALL = 0;
    public static final int ORDER_FRAGMENT_WAIT_PAY = 1;
    public static final int ORDER_FRAGMENT_WAIT_DELIVER = 2;
    public static final int ORDER_FRAGMENT_WAIT_REVEIVE = 3;
    private int type;
    private ViewPager pager;
    private OrderAllFragment[] fargments;
    /**
     * Tab to reload and show on the next onResume; -1 means nothing is pending.
     */
    public static int refreshData = -1;

    @Override
    protected void initView() {
        setContentView(R.layout.my_order_activity);
        initTitleBar(getString(R.string.my_order),Constant.DEFAULT_LEFT_BACK,null);
    }

    @Override
    protected void initData() {
        super.initData();
        String[] titles = new String[]{getString(R.string.all),getString(R.string.wait_pay),getString(R.string.wait_deliver),getString(R.string.wait_receive),getString(R.string.wait_evalution),getString(R.string.refund)};
        // Same order as titles, so label i goes with fragment i.
        fargments = new OrderAllFragment[]{
                new OrderAllFragment(),
                new OrderWaitPayFragment(),
                new OrderWaitDeliverFragment(),
                new OrderWaitReceiveFragment(),
                new OrderWaitEvalutionFragment(),
                new OrderRefundFragment(),
        };
        // The type falls back to 1 when absent; type 2 also swaps in a fixed title.
        type = getIntentExtra("type", 1);
        for (OrderAllFragment f : fargments) {
            f.setType(type);
        }
        if(type == 2){
            initTitleBar("积分兑换订单",Constant.DEFAULT_LEFT_BACK,null);
        }
        TabPageIndicator indicator = findViewById(
                R.id.tab_page_indicator);
        pager = findViewById(R.id.tag_page_viewpager);
        pager.setAdapter(new PageVPAdapter(getSupportFragmentManager(), titles, fargments));
        indicator.setViewPager(pager);
        if(getIntent()!=null)
            indicator.setCurrentItem(getIntent().getIntExtra("item",0));

    }

    @Override
    public void onResume() {
        super.onResume();
        if (refreshData >= 0) {
            refreshData(refreshData);
            refreshData = -1;
        }
    }

    /**
     * Reloads tab 0, the current tab and toItem, each only once. Example: on tab 1 with toItem 3,
     * tabs 0, 1 and 3 reload and the pager moves to 3. On tab 3 with toItem 3, only tabs 0 and 3
     * reload.
     */
    public void refreshData(int toItem) {
        fargments[0].refreshDatas();

        if (pager.getCurrentItem() != 0) {
            fargments[pager.getCurrentItem()].refreshDatas();
        }

        if (toItem != pager.getCurrentItem()) {
            if (toItem != 0) {
                fargments[toItem].refreshDatas();
            }
            pager.setCurrentItem(toItem);
        }
    }

    @Override
    public void operateRes(boolean isSuccess, int toItem) {
        if (isSuccess) {
            refreshData(toItem);
        }
    }

    @Override
    protected void processClick(View v) {
    }
}
