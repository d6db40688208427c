/*
 * Shows the user's profit summary and a list of HehuoBean rows. ButterKnife binds the views in
 * initView, and initData requests the first page of results. The response is read as a JSON
 * object: retn_gold and fans_consume go into the two summary texts, and rows becomes the list
 * behind a new HehuoAdapter. A failed request is only logged. The back view finishes the activity
 * through the @OnClick method.
 */
package com.norvemex.purchase.activivty;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvemex.purchase.adapter.HehuoAdapter;
import com.norvemex.purchase.base.BaseActivity;
import com.norvemex.purchase.base.MyApplication;
import com.norvemex.purchase.entity.HehuoBean;
import com.norvemex.purchase.network.AbstractRequest;
import com.norvemex.purchase.network.JsonElementRequest;
import com.norvemex.purchase.network.NetworkManager;
import com.norvemex.purchase.network.ReqTag;
import com.norvemex.purchase.network.entity.DefaultMamahaoServerError;
import com.norvemex.purchase.network.entity.MamaHaoServerError;
import com.norvemex.purchase.utils.PageLoadUtil;
import com.zjfx.zandehall.R;

import java.util.List;

public class Partner2Activity extends BaseActivity {
    @BindView(R.id.partners_back)
    TextView partnersBack;
    @BindView(R.id.hehuo_mony)
    TextView hehuoMony;
    @BindView(R.id.total_fansmony)
    TextView totalFansmony;
    @BindView(R.id.hehuo_recyclerview)
    RecyclerView hehuoRecyclerview;
    private TextView tv_days;

    private HehuoAdapter hehuoAdapter = null;
    private final int REQUEST_DATAS = 0;
    private PageLoadUtil pageLoadUtil;
    private static final String TAG = "Partner2Activity";
    private HehuoBean hehuoBean;
    private List<HehuoBean> hehuoBeanList;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_partner2);
        ButterKnife.bind(this);
        hehuoRecyclerview = findViewById(R.id.hehuo_recyclerview);
        hehuoRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        // tv_days has no @BindView, so it is looked up by hand after the layout is set.
        tv_days = findViewById(R.id.days);

    }

    @Override
    protected void initData() {
        requestProfitDatas(true);
    }

    /**
     * 请求数据
     *
     * @param isRefresh
     */
    private void requestProfitDatas(boolean isRefresh) {
        // A new PageLoadUtil with page size 20 is built on every call, so paging state is not kept
        // between requests; the page and size sent below are read from it after
        // updataPage(isRefresh).
        pageLoadUtil = new PageLoadUtil(20);
        pageLoadUtil.updataPage(isRefresh);
        // Only a refresh shows the progress bar; a non-refresh load runs without it.
        if (isRefresh) {
            showProgressBar(null);
        }
        JsonElementRequest<DefaultMamahaoServerError> req = new JsonElementRequest<DefaultMamahaoServerError>(context, "", this);
        req.setParam("apiCode", "_myprofit_001");
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        req.setParam("page", String.valueOf(pageLoadUtil.getCurrentPage()));
        req.setParam("size", String.valueOf(pageLoadUtil.getPageSize()));
        // The token covers the parameters set so far, so page and size must be added before it is
        // computed.
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        addRequestQueue(req, REQUEST_DATAS, new ReqTag.Builder().handleSimpleRes(true));
    }


    @Override
    public void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        switch (tag.getReqId()) {
            case REQUEST_DATAS:
                // The data is turned back into text and re-parsed with fastjson, so it must be a
                // JSON object holding retn_gold, fans_consume and rows.
                JSONObject obj = JSON.parseObject(data.toString());
                hehuoMony.setText(obj.getString("retn_gold"));
                // The currency suffix is appended to the raw string, e.g. "12.5" is shown as
                // "12.5元".
                totalFansmony.setText(obj.getString("fans_consume") + "元");
                hehuoBeanList = JSON.parseArray(obj.getString("rows"), HehuoBean.class);
                Log.e(TAG, "onResponseSuccess: " + hehuoBeanList.toString());
                // Each successful response builds a new adapter over the new list, replacing any
                // earlier one rather than appending to it.
                hehuoAdapter = new HehuoAdapter(hehuoBeanList, this);
                hehuoRecyclerview.setAdapter(hehuoAdapter);
                // The emptiness check keeps get(0) from throwing when rows is an empty array.
                if (!hehuoBeanList.isEmpty()) {
                    Log.e(TAG, "onResponseSuccess: -------------------------------" + hehuoBeanList.get(0).getCreate_time().length() + "----" + hehuoBeanList.get(0).getCreate_time().substring(0, 10));
                }
                break;
        }
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
        super.onResponseFailure(tag, error, clientError);
        switch (tag.getReqId()) {
            case REQUEST_DATAS:
                // Nothing on screen changes on failure; the summary texts and the list keep
                // whatever they showed before.
                Log.e(TAG, "------------onResponseFailure: --------------" + clientError);
                break;
        }
    }

    @OnClick(R.id.partners_back)
    public void onViewClicked() {
        finish();
    }
}
