/*
 * Shows goods from group 15 in a two-column pull-to-refresh grid under a banner image, and opens a
 * detail screen when an item is tapped. initData hands the adapter the same saleGoodsList this
 * class fills, then requests the first page. Refreshes and load-mores both go through
 * refreshDatas, which lets pageLoadUtil choose the page before a request is queued. Replies arrive
 * in onResponseSuccess, where pageLoadUtil merges the new goods into saleGoodsList and the adapter
 * is told to redraw. The counter times lets the third load-more after each refresh mark the grid
 * as having no more.
 */
package com.norvemex.purchase.activivty;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norvemex.purchase.adapter.GlobalAdapter;
import com.norvemex.purchase.base.BaseActivity;
import com.norvemex.purchase.base.MyApplication;
import com.norvemex.purchase.domain.HomeGoodsDatas;
import com.norvemex.purchase.network.AbstractRequest;
import com.norvemex.purchase.network.GoodsListRequest;
import com.norvemex.purchase.network.NetworkManager;
import com.norvemex.purchase.network.ReqTag;
import com.norvemex.purchase.network.entity.MamaHaoServerError;
import com.norvemex.purchase.utils.Constant;
import com.norvemex.purchase.utils.PageLoadUtil;
import com.zjfx.zandehall.R;

import java.util.ArrayList;
import java.util.List;

public class HomeoneActivity extends BaseActivity {
    /**
     * Request id given to addRequestQueue and matched again in onResponseSuccess and
     * onResponseFailure to pick out this list request's replies.
     */
    private final int REQUEST_DATAS = 0;
    private final String REQUEST_TAG = "Global";
    private final static String TAG="GlobalActivity";
    private TextView globalBack;
    private List<String> mUrllist = new ArrayList<>();
    private List<HomeGoodsDatas> saleGoodsList;
    /**
     * Counts load-more calls since the last refresh; onLoadMore reads it to decide when to end the
     * list, and onRefresh puts it back to 0.
     */
    private int times = 0;
    /**
     * Holds the paging position; its page and page size feed every request, and it merges each
     * reply into saleGoodsList.
     */
    private PageLoadUtil pageLoadUtil = new PageLoadUtil(10);
    private GlobalAdapter globalAdapter;
    private XRecyclerView saleRecyclerview;
    private ImageView imageView_food;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_homeone);
        globalBack = (TextView) findViewById(R.id.global_back);
        // The activity itself is the click listener, so a tap on the back text reaches
        // processClick.
        globalBack.setOnClickListener(this);
        saleRecyclerview = (XRecyclerView) findViewById(R.id.recyclerview_food);
        imageView_food = (ImageView) findViewById(R.id.imageView_food);

    }

    @Override
    protected void initData() {
        saleGoodsList = new ArrayList<>();
        Glide.with(this)
                .load(Constant.HOST + "/Uploads/Download/2017-07-27/59798067c6644.jpg")
                .into(imageView_food);


        saleRecyclerview.setLayoutManager(new GridLayoutManager(this, 2));
        // The adapter gets this very list object, so clearing or merging into saleGoodsList
        // changes what the grid shows once the adapter is notified.
        globalAdapter = new GlobalAdapter(saleGoodsList, this);
        saleRecyclerview.setAdapter(globalAdapter);
        globalAdapter.setOnItemClickListener(new GlobalAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                Intent intent_detail = new Intent(context,GoodsDetailActitvivty.class);
                // position indexes saleGoodsList directly, so it relies on the adapter listing
                // that same list in the same order.
                intent_detail.putExtra("id",saleGoodsList.get(position).getId());
                startActivity(intent_detail);
            }
        });

        saleRecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Reset here so that after a refresh two more load-mores fetch normally before the
                // end is shown again.
                times = 0;
                // The work runs about 1000 ms later on this handler, after which the list is
                // cleared and the fetch is queued.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        saleGoodsList.clear();
                        // Refresh asks for page 1 through pageLoadUtil, so load-more goes on from it.
                        refreshDatas(true, true);
                        // Right after the clear the list may be empty; the goods for this request
                        // are added in onResponseSuccess, which notifies the adapter again.
                        globalAdapter.notifyDataSetChanged();
                        saleRecyclerview.refreshComplete();
                    }
                }, 1000);            //refresh data here
            }

            @Override
            public void onLoadMore() {
                // times is 0 on the first load-more and 1 on the second, so both fetch normally;
                // on the third, times is 2 and the else branch fetches once more, then calls
                // setNoMore.
                if (times < 2) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            saleRecyclerview.loadMoreComplete();
                            refreshDatas(false, true);
                            saleRecyclerview.loadMoreComplete();
                            globalAdapter.notifyDataSetChanged();
                        }
                    }, 1000);

                } else {
                    //loadmore here
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            refreshDatas(false, true);
                            globalAdapter.notifyDataSetChanged();
                            saleRecyclerview.setNoMore(true);
                        }
                    }, 1000);
                }
                // Counted when the load-more call arrives, not when the delayed fetch runs, so
                // quick repeated load-mores still advance it.
                times++;
            }
        });


        // First load at start-up passes isRefresh false to pageLoadUtil, the same as a load-more.
        refreshDatas(false, true);
    }

    // 下拉上拉刷新
    public void refreshDatas(boolean isRefresh, boolean isShowProgress) {
        if (pageLoadUtil != null) {
            // pageLoadUtil must update its page from isRefresh before the current page and size
            // are read for the request.
            pageLoadUtil.updataPage(isRefresh);
            requestGoodsDatas(pageLoadUtil.getCurrentPage(), pageLoadUtil.getPageSize());
        }
    }

    @SuppressWarnings("unchecked")
    private void requestGoodsDatas(int currentPage, int pageSize) {
        // The progress bar is hidden again in onResponseSuccess.
        showProgressBar(null);
        GoodsListRequest<HomeGoodsDatas, MamaHaoServerError> req = new GoodsListRequest<>(context, "", this, HomeGoodsDatas.class);
        req.setParam("apiCode", "_goods_001");
        req.setParam("area", "杭州");
        req.setParam("page", String.valueOf(currentPage));
        req.setParam("size", String.valueOf(pageSize));
        req.setParam("group", "15");
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        // The token is built from the params set so far, so every param it should cover must be
        // set before this call.
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        addRequestQueue(req, REQUEST_DATAS, new ReqTag.Builder().handleSimpleRes(true));
    }


    @Override
    public void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        switch (tag.getReqId()) {
            case REQUEST_DATAS:
                hideProgressBar(null);
                // Unchecked cast: the request was built with HomeGoodsDatas.class, so the reply is
                // taken as a list of that type.
                List<HomeGoodsDatas> newDatas = (List<HomeGoodsDatas>) data;
                // pageLoadUtil gets both the shown list and the new page and puts the new goods
                // into saleGoodsList.
                pageLoadUtil.handleDatas(saleGoodsList,newDatas);
                globalAdapter.notifyDataSetChanged();
                break;
        }
    }



    @Override
    protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
        super.onResponseFailure(tag, error, clientError);
        switch (tag.getReqId()){
            case REQUEST_DATAS:
                // A failed list request is only logged here.
                Log.e(TAG, "------------onResponseFailure: --------------" );
                break;
        }
    }


    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.global_back:
                finish();
                break;
        }
    }
}
