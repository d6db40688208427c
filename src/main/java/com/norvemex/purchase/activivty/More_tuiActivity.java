/*
 * Shows a single-column list of recommended goods with pull-to-refresh and load-more. Every load
 * goes through refreshDatas, which updates pageLoadUtil and passes its page and size to
 * requestGoodsDatas. The reply with id REQUEST_DATAS reaches handleTuiData, which merges it into
 * tuidatas, the adapter's list. initData must create pageLoadUtil and tuidatas before any load,
 * since refreshDatas skips the request while pageLoadUtil is null.
 */
package com.norvemex.purchase.activivty;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norvemex.purchase.adapter.TuiAdapter;
import com.norvemex.purchase.base.BaseActivity;
import com.norvemex.purchase.base.MyApplication;
import com.norvemex.purchase.domain.HomeGoodsDatas;
import com.norvemex.purchase.network.AbstractRequest;
import com.norvemex.purchase.network.GoodsListRequest;
import com.norvemex.purchase.network.NetworkManager;
import com.norvemex.purchase.network.ReqTag;
import com.norvemex.purchase.network.entity.MamaHaoServerError;
import com.norvemex.purchase.utils.PageLoadUtil;
import com.zjfx.zandehall.R;

import java.util.ArrayList;
import java.util.List;

public class More_tuiActivity extends BaseActivity {
    private TextView moregoods_back;
    private XRecyclerView tui_recyclerview;
    private TuiAdapter tuiAdapter;

    private static final String TAG = "More_tuiActivity";
    private List<HomeGoodsDatas> tuidatas;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_more_tui);
        tui_recyclerview = (XRecyclerView) findViewById(R.id.tui_recyclerview);
        moregoods_back = (TextView) findViewById(R.id.moregoods_back);
        moregoods_back.setOnClickListener(new View.OnClickListener() {  //返回
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void initData() {
        // Refresh and load-more page through this util with size 20.
        pageLoadUtil = new PageLoadUtil(20);
        tuidatas = new ArrayList<>();
        // Span count 1, so each row holds one item.
        tui_recyclerview.setLayoutManager(new GridLayoutManager(this, 1));
        tuiAdapter = new TuiAdapter(tuidatas, this);
        tui_recyclerview.setAdapter(tuiAdapter);

        tuiAdapter.setOnItemClickListener(new TuiAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                Intent intent_detail = new Intent(context, GoodsDetailActitvivty.class);
                // position indexes tuidatas, the list the adapter was built on.
                intent_detail.putExtra("id", tuidatas.get(position).getId());
                startActivity(intent_detail);
            }
        });


        tui_recyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Reset so that load-more after a refresh again gets two page loads before
                // setNoMore.
                times = 0;
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Emptied first, so the refreshed rows do not add to the old ones.
                        tuidatas.clear();
                        refreshDatas(true, true);
                        tuiAdapter.notifyDataSetChanged();
                        tui_recyclerview.refreshComplete();
                    }

                }, 1000);            //refresh data here
            }

            @Override
            public void onLoadMore() {
                // Calls with times 0 and 1 load the next page. From the third call on, the request
                // still runs, and then setNoMore(true) stops further load-more.
                if (times < 2) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            tui_recyclerview.loadMoreComplete();
                            refreshDatas(false, true);
                            tui_recyclerview.loadMoreComplete();
                            tuiAdapter.notifyDataSetChanged();

                        }
                    }, 1000);

                } else {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            refreshDatas(false, true);
                            tuiAdapter.notifyDataSetChanged();
                            tui_recyclerview.setNoMore(true);
                        }
                    }, 1000);

                }
                // Counted after the work is scheduled, so the first two calls see 0 and 1.
                times++;
            }
        });

        // The initial load passes isRefresh false, unlike pull-to-refresh, which passes true.
        refreshDatas(false, true);
    }


    int times = 0;
    protected PageLoadUtil pageLoadUtil;

    /**
     * Does nothing while pageLoadUtil is null. Otherwise it updates the page first, so
     * requestGoodsDatas receives the new page number.
     */
    public void refreshDatas(boolean isRefresh, boolean isShowProgress) {
        if (pageLoadUtil != null) {
            pageLoadUtil.updataPage(isRefresh);
            requestGoodsDatas(pageLoadUtil.getCurrentPage(), pageLoadUtil.getPageSize());
        }
    }

    /**
     * Uses the same goods request as the grid screen, but with fewer fixed params: only area and
     * group, plus paging and the user token.
     */
    private void requestGoodsDatas(int pageIndex, int size) {
        showProgressBar(null);
        GoodsListRequest<HomeGoodsDatas, MamaHaoServerError> req = new GoodsListRequest<>(context, "", this, HomeGoodsDatas.class);
        req.setParam("apiCode", "_goods_001");
        req.setParam("area", "杭州");
        req.setParam("page", String.valueOf(pageIndex));
        req.setParam("size", String.valueOf(size));
        req.setParam("group", "14");
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        // The token is derived from the params set above, so it must come after them.
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        addRequestQueue(req, REQUEST_DATAS, new ReqTag.Builder().handleSimpleRes(true));
    }

    /**
     * Reached from onResponseSuccess. pageLoadUtil receives both the shown list and the new page,
     * then the adapter redraws.
     */
    public void handleTuiData(List<HomeGoodsDatas> newDatas) {
        pageLoadUtil.handleDatas(tuidatas, newDatas);
        tuiAdapter.notifyDataSetChanged();
    }

    /**
     * Request id shared by every load on this screen and matched in both response callbacks.
     */
    private final int REQUEST_DATAS = 0;

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        switch (tag.getReqId()) {
            case REQUEST_DATAS:
                hideProgressBar(null);
                handleTuiData((List<HomeGoodsDatas>) data);
                Log.e(TAG, "onResponseSuccess: ------------获取推荐数据-------------------");
                break;
        }
    }

    @Override
    protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
        // A failed request is only logged here, after the base class has handled it.
        super.onResponseFailure(tag, error, clientError);
        switch (tag.getReqId()) {
            case REQUEST_DATAS:

                Log.e(TAG, "------------onResponseFailure: --------------");
                break;
        }
    }

}
