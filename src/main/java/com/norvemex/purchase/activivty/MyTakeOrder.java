/*
 * Lists take-part orders in three tabs (all, in progress, revealed), each backed by an
 * OrderTakeFragment placed in a ViewPager behind a TabPageIndicator. The starting tab comes from
 * the "item" extra. Lists are reloaded through refreshData, which runs when operateRes reports
 * success or when onResume finds the static refreshData flag set.
 */
package com.norvemex.purchase.activivty;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.norvemex.purchase.adapter.PageVPAdapter;
import com.norvemex.purchase.fragment.OrderTakeFinishFragment;
import com.norvemex.purchase.fragment.OrderTakeFragment;
import com.norvemex.purchase.fragment.OrderTakeIngFragment;
import com.norvemex.purchase.utils.Constant;
import com.norvemex.purchase.widget.pagerindicator.TabPageIndicator;
import com.zjfx.zandehall.R;

/** 夺宝订单 */
public class MyTakeOrder extends MyOrderBase {

    /**
     * Static so that code outside this instance can request a refresh; onResume consumes it and
     * resets it to -1.
     */
    public static int refreshData = -1;// >= 0 时在 onResume 中刷新列表

    private ViewPager pager;
    /**
     * Indexes match the tab titles and pager positions, which refreshData relies on when it picks
     * fragments by the current item.
     */
    private OrderTakeFragment[] fargments;

    @Override
    protected void initView() {
        setContentView(R.layout.my_order_activity);
        initTitleBar("夺宝记录", Constant.DEFAULT_LEFT_BACK, null);

    }

    @Override
    protected void initData() {
        super.initData();
        String[] titles = new String[] { getString(R.string.all), "进行中", "已揭晓" };
        fargments = new OrderTakeFragment[] { new OrderTakeFragment(), new OrderTakeIngFragment(),
                new OrderTakeFinishFragment() };
        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.tab_page_indicator);
        pager = (ViewPager) findViewById(R.id.tag_page_viewpager);
        pager.setAdapter(new PageVPAdapter(getSupportFragmentManager(), titles, fargments));
        indicator.setViewPager(pager);
        // A missing "item" extra gives 0, the all tab.
        if (getIntent() != null) {
            int item = getIntent().getIntExtra("item", 0);
            indicator.setCurrentItem(item);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (refreshData >= 0) {
            refreshData(refreshData);
            // Reset after use so one request causes only one refresh.
            refreshData = -1;
        }

    }
    public void refreshData(int toItem) {
        // The target tab is fixed at 0; toItem does not change it.
        int item = 0;

        // The all tab is always reloaded, and the current tab too if it differs. For example, on
        // tab 2, fragments 0 and 2 are refreshed and the pager then moves to tab 0.
        fargments[0].refreshDatas();
        if (pager.getCurrentItem() != 0) {
            fargments[pager.getCurrentItem()].refreshDatas();
        }
        if (item != pager.getCurrentItem()) {
            if (item != 0) {
                fargments[item].refreshDatas();
            }
            pager.setCurrentItem(item);
        }
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    public void operateRes(boolean isSuccess, int toItem) {
        // Lists are reloaded only after a successful operation.
        if (isSuccess) {
            refreshData(toItem);
        }
    }
}
