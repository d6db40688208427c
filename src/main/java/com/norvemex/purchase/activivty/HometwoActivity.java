/*
 * Shows a two-column grid of goods fetched page by page, under a header image loaded with Glide.
 * initData wires the adapter, item clicks and the pull-to-refresh/load-more listener, then asks
 * for the first page. refreshDatas lets pageLoadUtil choose the page, requestGoodsDatas queues a
 * signed request, and onResponseSuccess feeds the reply into saleGoodsList, the list the adapter
 * renders. Tapping an item opens GoodsDetailActitvivty with that item's id.
 */
package com.norvemex.purchase.activivty;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norvemex.purchase.adapter.GlobalAdapter;
import com.norvemex.purchase.base.BaseActivity;
import com.norvemex.purchase.base.MyApplication;
import com.norvemex.purchase.domain.HomeGoodsDatas;
import com.norvemex.purchase.entity.SaleGoods;
import com.norvemex.purchase.network.GoodsListRequest;
import com.norvemex.purchase.network.NetworkManager;
import com.norvemex.purchase.network.ReqTag;
import com.norvemex.purchase.network.entity.MamaHaoServerError;
import com.norvemex.purchase.utils.Constant;
import com.norvemex.purchase.utils.PageLoadUtil;
import com.zjfx.zandehall.R;

import java.util.ArrayList;
import java.util.List;

public class HometwoActivity extends BaseActivity {


    private XRecyclerView saleRecyclerview;
    private TextView globalBack;

    private List<String> mUrllist = new ArrayList<>();

    /**
     * The same list instance is handed to GlobalAdapter, so changes appear after
     * notifyDataSetChanged and adapter positions index it directly.
     */
    private List<HomeGoodsDatas> saleGoodsList;
    private GlobalAdapter globalAdapter;
    private SaleGoods globalGoods;
    private ImageView imageView_food;
    /**
     * Counts load-more calls since the last refresh; onRefresh resets it to 0.
     */
    private int times = 0;
    /**
     * Page size 10, for the first load, refresh and load-more.
     */
    private PageLoadUtil pageLoadUtil = new PageLoadUtil(10);
    private static final String TAG = "GlobalActivity";
    /**
     * Request id that onResponseSuccess compares against to recognise the goods-list reply.
     */
    private final int REQUEST_DATAS = 0;
    private final int REQUEST_BANNER = 1;
    private final String REQUEST_TAG = "Global";


    @Override
    protected void initView() {
        setContentView(R.layout.activity_hometwo);
        globalBack = (TextView) findViewById(R.id.global_back);
        globalBack.setOnClickListener(this);

        saleRecyclerview = (XRecyclerView) findViewById(R.id.recyclerview_food);
        imageView_food = (ImageView) findViewById(R.id.imageView_food);
    }

    @Override
    protected void initData() {

        saleGoodsList = new ArrayList<HomeGoodsDatas>();
        Glide.with(this)
                .load(Constant.HOST + "/Uploads/Download/2017-07-27/59798067c6644.jpg")
                .into(imageView_food);

        saleRecyclerview.setLayoutManager(new GridLayoutManager(this, 2));

        globalAdapter = new GlobalAdapter(saleGoodsList, this);
        saleRecyclerview.setAdapter(globalAdapter);

        globalAdapter.setOnItemClickListener(new GlobalAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {

                Intent intent_detail = new Intent(context, GoodsDetailActitvivty.class);
                // position comes from the adapter, which renders saleGoodsList itself, so the same
                // index selects the tapped goods.
                intent_detail.putExtra("id", saleGoodsList.get(position).getId());
                startActivity(intent_detail);
            }
        });
        saleRecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                times = 0;
                // The Handler is bound to the thread that runs the listener callback, and it runs
                // the body 1000 ms later.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Clearing first means the screen is empty until the page 1 rows are added
                        // in onResponseSuccess.
                        saleGoodsList.clear();
                        refreshDatas(true, true);
                        globalAdapter.notifyDataSetChanged();
                        saleRecyclerview.refreshComplete();
                    }
                }, 1000);            //refresh data here
            }

            @Override
            public void onLoadMore() {
                // times is raised right after posting, not inside the delayed body. Starting from
                // 0, the first and second load-more (times 0 and 1) fetch a page and end the
                // loading state. The third (times 2) fetches a page and then calls
                // setNoMore(true). times stays at 3 or more until onRefresh resets it.
                if (times < 2) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            saleRecyclerview.loadMoreComplete();
                            refreshDatas(false, true);
                            saleRecyclerview.loadMoreComplete();
                            globalAdapter.notifyDataSetChanged();
                        }
                    }, 1000);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshDatas(false, true);
                            globalAdapter.notifyDataSetChanged();
                            saleRecyclerview.setNoMore(true);
                        }
                    }, 1000);
                }
                times++;
            }
        });
        // The first load is sent as load-more (isRefresh false), so pageLoadUtil picks the
        // starting page.
        refreshDatas(false, true);
    }

    /**
     * 刷新界面
     *
     * @param isRefresh 是否是刷新数据还是加载更多数据
     */
    public void refreshDatas(boolean isRefresh, boolean isShowProgress) {
        if (pageLoadUtil != null) {
            // updataPage must run before getCurrentPage is read, because the page requested
            // depends on whether this call is a refresh.
            pageLoadUtil.updataPage(isRefresh);
            requestGoodsDatas(pageLoadUtil.getCurrentPage(), pageLoadUtil
                    .getPageSize());
        }
    }

    /**
     * 请求商品数据
     *
     * @param currentPage 当前页
     * @param pageSize    页面大小
     */
    private void requestGoodsDatas(int currentPage, int pageSize) {
        // This progress bar is hidden again in onResponseSuccess when the REQUEST_DATAS reply
        // arrives.
        showProgressBar(null);
        GoodsListRequest<HomeGoodsDatas, MamaHaoServerError> req = new GoodsListRequest<HomeGoodsDatas, MamaHaoServerError>
                (context, "", this, HomeGoodsDatas.class);
        req.setParam("apiCode", "_goods_001");
        req.setParam("area", "杭州");
        req.setParam("page", String.valueOf(currentPage));
        req.setParam("size", String.valueOf(pageSize));
        req.setParam("group", "16");
        req.setParam("userToken", MyApplication.getInstance().getUserToken());

        // The token is computed from the parameters already set, so any new request parameter
        // belongs above this line, and the token itself is added last.
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);

        addRequestQueue(req, REQUEST_DATAS, new ReqTag.Builder().handleSimpleRes(true));
    }


    @Override
    public void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        // Only REQUEST_DATAS replies are handled here; the super call above has already seen every
        // reply.
        switch (tag.getReqId()) {
            case REQUEST_DATAS:
                hideProgressBar(null);
                // Unchecked cast that relies on GoodsListRequest delivering a List of the
                // HomeGoodsDatas class it was built with.
                List<HomeGoodsDatas> newDatas = (List<HomeGoodsDatas>) data;

                // handleDatas gets the shared list and the new page, and the adapter is notified
                // right after.
                pageLoadUtil.handleDatas(saleGoodsList, newDatas);
                globalAdapter.notifyDataSetChanged();

                break;
        }
    }

    @Override
    protected void processClick(View v) {
        // Only global_back, whose listener is set in initView, closes the screen; other ids are
        // ignored.
        switch (v.getId()) {
            case R.id.global_back:
                finish();
                break;
            default:
                break;
        }
    }

}
