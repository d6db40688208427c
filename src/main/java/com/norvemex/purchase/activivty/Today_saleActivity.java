/*
 * Shows a paged list of discounted goods and opens a goods detail screen when a row or its button
 * is tapped. initView sets the layout and binds views. initData wires the adapter and the
 * pull-to-refresh and load-more callbacks, then asks for the first page. Each request goes out
 * through refreshDatas and requestGoodsDatas, and the reply arrives later in onResponseSuccess,
 * which merges it into saleGoodsList through pageLoadUtil. saleGoodsList is the same list object
 * the adapter draws from, so every change to it is followed by notifyDataSetChanged.
 */
package com.norvemex.purchase.activivty;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norvemex.purchase.adapter.SaleAdapter;
import com.norvemex.purchase.base.BaseActivity;
import com.norvemex.purchase.base.MyApplication;
import com.norvemex.purchase.domain.HomeGoodsDatas;
import com.norvemex.purchase.entity.HomeBan;
import com.norvemex.purchase.network.AbstractRequest;
import com.norvemex.purchase.network.GoodsListRequest;
import com.norvemex.purchase.network.NetworkManager;
import com.norvemex.purchase.network.ReqTag;
import com.norvemex.purchase.network.TodaysaleRequest;
import com.norvemex.purchase.network.entity.MamaHaoServerError;
import com.norvemex.purchase.utils.PageLoadUtil;
import com.zjfx.zandehall.R;

import java.util.ArrayList;
import java.util.List;

public class Today_saleActivity extends BaseActivity {
    private static final String TAG = "Today_saleActivity";
    @BindView(R.id.sale_recyclerview)
    XRecyclerView saleRecyclerview;
    private SaleAdapter saleAdapter;
    private List<HomeGoodsDatas> saleGoodsList;
    private int refreshTime = 0;
    private int times = 0;
    /**
     * Set to false when a goods page comes back null or empty, and back to true when the user
     * pulls to refresh.
     */
    boolean isdata = true;
    /**
     * Holds the paging state; refreshDatas reads the current page and page size from it for each
     * request.
     */
    private PageLoadUtil pageLoadUtil = new PageLoadUtil(10);
    /**
     * Request ids given to addRequestQueue come back through tag.getReqId() in both response
     * callbacks, which is how replies are routed.
     */
    private final int REQUEST_DATAS = 0;
    private final int REQUEST_BANNER = 1;
    private final String REQUEST_TAG = "Todaysale";

    @Override
    protected void initView() {
        setContentView(R.layout.activity_today_sale);
        TextView back = (TextView) findViewById(R.id.sale_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must run after setContentView, because the bound views only exist once the layout is
        // inflated.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        saleRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        // This single list is handed to the adapter by reference, so later clear() and handleDatas
        // calls change what the adapter shows.
        saleGoodsList = new ArrayList<>();
        saleAdapter = new SaleAdapter(saleGoodsList, this);
        saleRecyclerview.setAdapter(saleAdapter);
        saleAdapter.setOnItemButtonClickListener(new SaleAdapter.OnItemButtonClickListener() {
            @Override
            public void buttonClick(int position) {
                Intent intent_goods = new Intent(Today_saleActivity.this, GoodsDetailActitvivty.class);
                // position indexes saleGoodsList, the same list the adapter binds from, so the id
                // belongs to the tapped row.
                intent_goods.putExtra("id", saleGoodsList.get(position).getId());
                startActivity(intent_goods);
            }
        });
        saleAdapter.setOnItemClickListener(new SaleAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                Intent intent_goods = new Intent(Today_saleActivity.this, GoodsDetailActitvivty.class);
                intent_goods.putExtra("id", saleGoodsList.get(position).getId());
                startActivity(intent_goods);
            }
        });
        saleRecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isdata = true;
                // After a 1000 ms delay the list is cleared and a refresh request is sent; the new
                // rows arrive asynchronously in onResponseSuccess, so the notify here only redraws
                // the emptied list.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        saleGoodsList.clear();
                        refreshDatas(true, true);
                        saleAdapter.notifyDataSetChanged();
                        saleRecyclerview.refreshComplete();
                    }
                }, 1000);            //refresh data here
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // The first load and load-more both call refreshDatas(false, true); only
                        // pull-to-refresh passes true.
                        refreshDatas(false, true);
                        saleRecyclerview.loadMoreComplete();
                        saleAdapter.notifyDataSetChanged();
                    }
                }, 1000);  //load more data here
            }
        });
        refreshDatas(false, true);
    }

    @Override
    protected void processClick(View v) {

    }

    /**
     * updataPage runs before the page values are read, so the request always carries the page
     * number after the update.
     */
    public void refreshDatas(boolean isRefresh, boolean isShowProgress) {
        if (pageLoadUtil != null) {
            pageLoadUtil.updataPage(isRefresh);
            requestGoodsDatas(pageLoadUtil.getCurrentPage(), pageLoadUtil.getPageSize());
        }
    }

    //获取特价商品
    private void requestGoodsDatas(int currentPage, int pageSize) {

        // The progress bar stays up until onResponseSuccess hides it for REQUEST_DATAS.
        showProgressBar(null);
        GoodsListRequest<HomeGoodsDatas, MamaHaoServerError> req = new GoodsListRequest<>(context, "", this, HomeGoodsDatas.class);
        req.setParam("apiCode", "_goods_001");
        req.setParam("area", "杭州");
        req.setParam("page", String.valueOf(currentPage));
        req.setParam("size", String.valueOf(pageSize));
        req.setParam("group", "19");
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        // The token is computed from the parameters already set, so every other setParam must come
        // first and the token is added last.
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        addRequestQueue(req, REQUEST_DATAS, new ReqTag.Builder().handleSimpleRes(true));
    }

    //获取活动banner
    protected void requestBanners() {
        // Tagged with REQUEST_TAG under id REQUEST_BANNER; a successful banner reply falls to the
        // default branch of onResponseSuccess.
        TodaysaleRequest<HomeBan, MamaHaoServerError> req = new TodaysaleRequest<>(context, "", this, HomeBan.class);
        req.setParam("apiCode", "_active_index_001");
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        addRequestQueue(req, REQUEST_BANNER, new ReqTag.Builder().tag(REQUEST_TAG));
    }

    @Override
    @SuppressWarnings({"unchecked"})
    public void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        switch (tag.getReqId()) {
            case REQUEST_DATAS: {
                hideProgressBar(null);
                //注意这里得到的是 HomeGoodsDatas 格式的数据
                List<HomeGoodsDatas> newDatas = (List<HomeGoodsDatas>) data;
                // An empty or null page tells XRecyclerView there is nothing more to load, which
                // stops further load-more callbacks. handleDatas is still called with that page.
                if (newDatas == null || newDatas.size() <= 0) {
                    saleRecyclerview.setNoMore(true);
                    isdata = false;
                }
                pageLoadUtil.handleDatas(saleGoodsList, newDatas);
                saleAdapter.notifyDataSetChanged();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
        super.onResponseFailure(tag, error, clientError);
        switch (tag.getReqId()) {
            case REQUEST_DATAS: {
                // Failures are only logged here, for both request ids.
                Log.e(TAG, "------------onResponseFailure: --------------" + clientError);
                break;
            }
            case REQUEST_BANNER: {
                Log.e(TAG, "------------onResponseFailure: --------banner------" + clientError);
                break;
            }
            default:
                break;
        }

    }

    @OnClick(R.id.sale_back)
    public void onViewClicked() {
        finish();
    }
}
