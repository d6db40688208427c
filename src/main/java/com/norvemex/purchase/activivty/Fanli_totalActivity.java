/*
 * Shows the user's rebate totals and a paged list of rebate rows from the server. initData creates
 * the PageLoadUtil and the adapter, hooks pull-to-refresh and load-more to refreshDatas, and loads
 * the first page. refreshDatas updates the paging state, and requestData queues the signed request
 * with id REQUEST_DATAS. onResponseSuccess fills the two totals, merges the rows into beanList
 * through pageLoadUtil and puts a new adapter on the list. The cash_money view opens
 * Fanli_cashActivity.
 */
package com.norvemex.purchase.activivty;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norvemex.purchase.adapter.FanliBeanAdapter;
import com.norvemex.purchase.base.BaseActivity;
import com.norvemex.purchase.base.MyApplication;
import com.norvemex.purchase.entity.FanliBean;
import com.norvemex.purchase.network.AbstractRequest;
import com.norvemex.purchase.network.JsonElementRequest;
import com.norvemex.purchase.network.NetworkManager;
import com.norvemex.purchase.network.ReqTag;
import com.norvemex.purchase.network.entity.DefaultMamahaoServerError;
import com.norvemex.purchase.network.entity.MamaHaoServerError;
import com.norvemex.purchase.utils.PageLoadUtil;
import com.zjfx.zandehall.R;

import java.util.ArrayList;
import java.util.List;

public class Fanli_totalActivity extends BaseActivity {
    @BindView(R.id.recyclerview_fanli)
    XRecyclerView recyclerviewFanli;
    @BindView(R.id.textView3)
    TextView textView3;
    @BindView(R.id.day_mony)
    TextView dayMony;
    @BindView(R.id.textView5)
    TextView textView5;
    @BindView(R.id.total_money)
    TextView totalMoney;
    @BindView(R.id.textView6)
    TextView textView6;
    @BindView(R.id.cash_money)
    TextView cashMoney;
    @BindView(R.id.fanli_total)
    RelativeLayout fanliTotal;
    @BindView(R.id.fanli_total2)
    RelativeLayout fanliTotal2;
    private List<FanliBean> beanList;
    private FanliBean fanliBean;
    private FanliBeanAdapter fanliBeanAdapter;
    /**
     * Counts load-more calls since the last refresh; from the third call on, the list is marked as
     * having no more data.
     */
    private int times = 0;
    private static final String TAG = "Fanli_totalActivity";
    protected PageLoadUtil pageLoadUtil;
    /*网络请求id标识*/
    private final int REQUEST_DATAS = 0;

    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_fanli_total);

        TextView tv=(TextView)findViewById(R.id.imageView6_back);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Bind runs after setContentView so the @BindView fields and @OnClick targets can find
        // their views.
        ButterKnife.bind(this);

    }

    @Override
    protected void initData() {
        // pageLoadUtil must exist before refreshDatas, which returns without requesting while it
        // is null.
        pageLoadUtil = new PageLoadUtil(20);
        beanList = new ArrayList<>();
        // The refresh and load-more runnables call fanliBeanAdapter, so it exists before the first
        // response.
        fanliBeanAdapter = new FanliBeanAdapter(beanList, this);
        recyclerviewFanli.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resets the load-more count, so a refreshed list again allows two plain load-more
                // calls before no-more is set.
                times = 0;
                // The posted work runs about one second later on the thread that created this
                // Handler, which is the thread delivering the refresh callback.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        refreshDatas(true, true);
                        fanliBeanAdapter.notifyDataSetChanged();
                        recyclerviewFanli.refreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                // Example: on the first two calls times is 0 and then 1, so another page is
                // loaded; on the third call times is 2, so one more page is loaded and then
                // setNoMore(true) is set.
                if (times < 2) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            recyclerviewFanli.loadMoreComplete();
                            refreshDatas(false, true);
                            recyclerviewFanli.loadMoreComplete();
                            fanliBeanAdapter.notifyDataSetChanged();
                        }
                    }, 1000);

                } else {
                    //模拟no more没数据的时候
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            refreshDatas(false, true);
                            fanliBeanAdapter.notifyDataSetChanged();
                            recyclerviewFanli.setNoMore(true);
                        }
                    }, 1000);
                }
                // Incremented after the branch, so the check above sees the count before this
                // call.
                times++;
            }
        });

        refreshDatas(false, true);
        Log.e(TAG, "initData: ----------------------------" );
    }

    /*刷新用户数据列表*/
    public void refreshDatas(boolean isRefresh, boolean isShowProgress) {
        if (pageLoadUtil == null) return;
        pageLoadUtil.updataPage(isRefresh);//更改分页请求信息
        // Page number and size are read after updataPage has changed the paging state.
        requestData(pageLoadUtil.getCurrentPage(), pageLoadUtil.getPageSize());
    }
    //请求返利
    public void requestData(int current_page,int size) {
        //_myzxfl_001
        JsonElementRequest<DefaultMamahaoServerError> req = new JsonElementRequest<>(context, "", this);
        req.setParam("apiCode", "_myzxfl_001");
        req.setParam("page", String.valueOf(current_page));
        req.setParam("size", String.valueOf(size));
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        // The token is computed from the parameters set so far, so it comes after them; any
        // parameter added later would not be included in it.
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        // The result comes back through onResponseSuccess or onResponseFailure carrying the id
        // REQUEST_DATAS.
        addRequestQueue(req, REQUEST_DATAS,new ReqTag.Builder().handleSimpleRes(true));

    }
    @Override
    protected void onResponseSuccess(ReqTag tag, Object dataObject) {
        super.onResponseSuccess(tag, dataObject);
        switch (tag.getReqId()) {
            case REQUEST_DATAS:
                Log.e(TAG, "onResponseSuccess: --------------------总需返利成功--------------------" );
                // The response's string form is parsed as a JSON object; retn_total goes to
                // dayMony and retn_reach to totalMoney, and rows is parsed as a FanliBean list.
                JSONObject obj = JSON.parseObject(dataObject.toString());
                dayMony.setText(obj.getString("retn_total"));
                totalMoney.setText(obj.getString("retn_reach"));
                // A first page replaces the rows, a later page is appended.
                pageLoadUtil.handleDatas(beanList, JSON.parseArray(obj.getString("rows"), FanliBean.class));
                // Each successful page sets a new adapter and layout manager, both over the same
                // beanList.
                fanliBeanAdapter = new FanliBeanAdapter(beanList, this);
                recyclerviewFanli.setLayoutManager(new LinearLayoutManager(this));
                recyclerviewFanli.setAdapter(fanliBeanAdapter);

                break;
        }
    }
    @Override
    protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
        super.onResponseFailure(tag, error, clientError);
        // The toast joins the string forms of both error objects, and either can print as "null".
        showToast("onResponseFailure" + error + clientError);
        switch (tag.getReqId()) {
            case REQUEST_DATAS:
                Log.e(TAG, "onResponseFailure:  ----------获取返利数据失败---------------" );
                break;
        }
    }

    /**
     * Both the back view and cash_money are routed here by the binding.
     */
    @OnClick({R.id.imageView6_back, R.id.cash_money})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imageView6_back:
                finish();
                break;
            case R.id.cash_money:
                startActivity(new Intent(this,Fanli_cashActivity.class));
                break;
        }
    }


}
