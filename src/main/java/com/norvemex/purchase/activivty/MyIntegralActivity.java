/*
 * Builds a two-tab points screen. Each tab holds one fragment in a ViewPager, and a
 * SlidingTabLayout is linked to the pager. The page titles come from mTitles and the pages from
 * mFragments, matched by index. One queued request, tagged REQUEST_DATAS, fetches the points
 * record, and its "sum" field fills the total shown above the tabs.
 */
package com.norvemex.purchase.activivty;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.norvemex.purchase.base.BaseActivity;
import com.norvemex.purchase.base.MyApplication;
import com.norvemex.purchase.fragment.IntegralFragment;
import com.norvemex.purchase.fragment.IntegralinFragment;
import com.norvemex.purchase.network.AbstractRequest;
import com.norvemex.purchase.network.AddOrderRequest;
import com.norvemex.purchase.network.NetworkManager;
import com.norvemex.purchase.network.ReqTag;
import com.norvemex.purchase.network.entity.DefaultMamahaoServerError;
import com.norvemex.purchase.network.entity.MamaHaoServerError;
import com.norvemex.purchase.utils.ViewFindUtils;
import com.zjfx.zandehall.R;

import java.util.ArrayList;

/**
 * 我的积分: points screen with two tabs, income and expense, over a total read from the server.
 */
public class MyIntegralActivity extends BaseActivity implements OnTabSelectListener {
    private static final String TAG = "MyIntegralActivity";
    private final int REQUEST_DATAS = 0;
    /**
     * mTitles[i] titles the page at mFragments.get(i), so the two must have the same length; an
     * extra fragment would make getPageTitle index past this array.
     */
    String[] mTitles = {"收入", "支出"};
    private TextView bt_title_left;
    private Context mContext = this;
    /**
     * Replaced with a new list in initData before the pager adapter is built.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private MyPagerAdapter mAdapter;
    private TextView integer_my;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_integral);
        integer_my = (TextView) findViewById(R.id.integer_my);
        bt_title_left = (TextView) findViewById(R.id.bt_title_left);

        // The left title button closes the screen.
        bt_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void initData() {
        // The order of these add calls sets the tab order: the first fragment added appears under
        // "收入" and the second under "支出".
        mFragments = new ArrayList<>();
        mFragments.add(IntegralFragment.getInstance());
        mFragments.add(IntegralinFragment.getInstance());
        View decorView = getWindow().getDecorView();

        ViewPager vp = ViewFindUtils.find(decorView, R.id.viewpager);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        vp.setAdapter(mAdapter);

        SlidingTabLayout tabLayout = ViewFindUtils.find(decorView, R.id.tab_page_indicator);
        // The tab layout builds its tabs from the pager's adapter and its titles, so setAdapter
        // has to run before this call.
        tabLayout.setViewPager(vp);
        requestDatas();
    }


    private void requestDatas() {
        AddOrderRequest<DefaultMamahaoServerError> req = new AddOrderRequest<>(context, "",
                this);

        req.setParam("apiCode", "_integral_record_001");

        // type is always "1"; the token is computed over the parameters set before it, so it is
        // added last.
        req.setParam("type", "1");
        req.setParam("userToken", MyApplication.getInstance().getUserToken());

        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);

        addRequestQueue(req, REQUEST_DATAS, new ReqTag.Builder().handleSimpleRes(true));
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        switch (tag.getReqId()) {
            case REQUEST_DATAS:
                JSONObject obj = JSON.parseObject(data.toString());
                // Concatenating with "" turns a missing "sum" key into the text "null", rather
                // than passing null to setText.
                integer_my.setText("" + obj.getString("sum"));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
        super.onResponseFailure(tag, error, clientError);
        switch (tag.getReqId()) {
            case REQUEST_DATAS:
                // Failure is only logged; the total keeps whatever text the layout gave it.
                Log.e(TAG, "onResponseFailure:  ----------获取返利数据失败---------------");
                break;
            default:
                break;
        }
    }


    @Override
    protected void processClick(View v) {

    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    /**
     * Serves the prebuilt fragments by position instead of creating new ones in getItem.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count follows mFragments, which is also the number of titles getPageTitle
            // expects.
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
