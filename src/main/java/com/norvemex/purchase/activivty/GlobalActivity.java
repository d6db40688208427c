/*
 * Shows a two-column grid of goods under an auto-playing banner, and opens a goods detail screen
 * when an item is tapped. initData sets up the banner with an empty URL list and the grid adapter
 * over saleGoodsList. It then sends a banner request and the first goods request. Replies come
 * back through onResponseSuccess, routed by REQUEST_BANNER or REQUEST_DATAS, and fill mUrllist or
 * saleGoodsList before the views are redrawn. Pull-to-refresh clears the list and asks again,
 * load-more asks for another page through refreshDatas, and pageLoadUtil holds the paging state
 * that all these paths share.
 */
package com.norvemex.purchase.activivty;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norvemex.purchase.adapter.GlobalAdapter;
import com.norvemex.purchase.base.BaseActivity;
import com.norvemex.purchase.base.MyApplication;
import com.norvemex.purchase.domain.HomeGoodsDatas;
import com.norvemex.purchase.entity.HomeBan;
import com.norvemex.purchase.entity.SaleGoods;
import com.norvemex.purchase.network.AbstractRequest;
import com.norvemex.purchase.network.GlobalbanRequest;
import com.norvemex.purchase.network.GoodsListRequest;
import com.norvemex.purchase.network.NetworkManager;
import com.norvemex.purchase.network.ReqTag;
import com.norvemex.purchase.network.entity.MamaHaoServerError;
import com.norvemex.purchase.utils.GlideImageLoader;
import com.norvemex.purchase.utils.PageLoadUtil;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.zjfx.zandehall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This class for Global select
 */
public class GlobalActivity extends BaseActivity {
    private static final String TAG = "GlobalActivity";
    @BindView(R.id.global_back)
    TextView globalBack;
    @BindView(R.id.banner_sale)
    Banner bannerSale;

    /**
     * Backing list of the grid. It is cleared on refresh and passed to pageLoadUtil.handleDatas
     * with each goods reply, and item clicks index into it by adapter position.
     */
    private List<HomeGoodsDatas> saleGoodsList;
    /**
     * Banner image URLs. The banner is started on this list while it is empty, and is given it
     * again once the banner reply has filled it.
     */
    private List<String> mUrllist = new ArrayList<>();
    private SaleGoods globalGoods;

    // 全球优选界面适配器
    private GlobalAdapter globalAdapter;
    @BindView(R.id.sale_recyclerview)
    XRecyclerView saleRecyclerview;

    /**
     * Number of load-more gestures since the last refresh. onLoadMore uses it to decide when to
     * show the no-more footer.
     */
    private int times = 0;
    /**
     * Request ids passed to addRequestQueue and read back through tag.getReqId() to route each
     * reply in onResponseSuccess. REQUEST_BANNER is the other id.
     */
    private final int REQUEST_DATAS = 0;
    /**
     * Page size 10, for the first load, refresh and load-more.
     */
    private PageLoadUtil pageLoadUtil = new PageLoadUtil(10); //需要传入pagesize
    private final int REQUEST_BANNER = 1;
    private final String REQUEST_TAG = "Global";

    @Override
    protected void initView() {
        setContentView(R.layout.activity_global);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // clear + 轮播图 网络请求
        mUrllist.clear();
        bannerSale.setImageLoader(new GlideImageLoader());   //轮播图布局
        bannerSale.isAutoPlay(true);                         //自动播放
        bannerSale.setDelayTime(2000);                       // 设置轮播时间
        bannerSale.setBannerAnimation(Transformer.Default);  // 横向动画
        bannerSale.setBannerStyle(2);
        bannerSale.setIndicatorGravity(6);
        // The list is still empty here, so the banner has no images until the reply to
        // requestBanners arrives.
        bannerSale.setImages(mUrllist);
        bannerSale.start();

        // 全球优选列表网络请求 + 初始适配器
        saleRecyclerview.setLayoutManager(new GridLayoutManager(GlobalActivity.this,2));
        saleGoodsList = new ArrayList<>();
        globalAdapter = new GlobalAdapter(saleGoodsList, GlobalActivity.this);
        saleRecyclerview.setAdapter(globalAdapter);

        globalAdapter.setOnItemClickListener(new GlobalAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // 跳转到商品详情
                Intent intent_detail = new Intent(context, GoodsDetailActitvivty.class);
                // The position is used as an index into saleGoodsList, and that item's id goes to
                // the detail screen under the key "id".
                intent_detail.putExtra("id", saleGoodsList.get(position).getId());
                startActivity(intent_detail);

            }
        });

        // 令recyclerView 可上拉加载 下拉刷新
        saleRecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting the count means that after a refresh two more load-mores pass before
                // the no-more footer appears.
                times = 0;
                // The work runs one second later. The shown rows are cleared and the grid redrawn
                // empty until the reply fills it again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        saleGoodsList.clear();
                        // Requests page 1 through pageLoadUtil, so load-more goes on from it.
                        refreshDatas(true,true);
                        globalAdapter.notifyDataSetChanged();
                        saleRecyclerview.refreshComplete();
                    }
                }, 1000);         //refresh data here
            }

            @Override
            public void onLoadMore() {
                // Worked example after a refresh: the first and second load-mores (times 0 and 1)
                // request a page and keep loading open. The third (times 2) and each later one
                // also request a page, but then call setNoMore(true).
                if (times < 2) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            saleRecyclerview.loadMoreComplete();
                            refreshDatas(false,true);
                            saleRecyclerview.loadMoreComplete();
                            globalAdapter.notifyDataSetChanged();

                        }
                    }, 1000);
                } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                refreshDatas(false,true);
                                globalAdapter.notifyDataSetChanged();
                                saleRecyclerview.setNoMore(true);

                            }
                        }, 1000);
                }
                // Counted at once rather than inside the delayed task, so the branch taken depends
                // on how many gestures were made, not on whether their requests finished.
                times++;
            }
        });
        requestBanners();
        refreshDatas(false,true);

    }

    /**
     * 更新页码并请求商品数据
     * @param isRefresh
     * @param isShowProgress
     */
    public void refreshDatas(boolean isRefresh, boolean isShowProgress) {
        // updataPage is told whether this is a refresh before the page number and size are read
        // from it, so the request uses the page state just set.
        if (pageLoadUtil != null) {
            pageLoadUtil.updataPage(isRefresh);
            requestGoodsDatas(pageLoadUtil.getCurrentPage(), pageLoadUtil.getPageSize());
        }
    }

    /**
     * 刷新界面的网络请求
     */
    private void requestGoodsDatas(int currentPage, int pageSize) {
        // Shown for each goods request and hidden when a REQUEST_DATAS reply succeeds.
        showProgressBar(null);
        GoodsListRequest<HomeGoodsDatas, MamaHaoServerError> req = new GoodsListRequest<>(context, "", this, HomeGoodsDatas.class);
        // 拼取请求字段
        req.setParam("apiCode", "_goods_001");
        req.setParam("area", "杭州");
        req.setParam("page", String.valueOf(currentPage));
        req.setParam("size", String.valueOf(pageSize));
        req.setParam("group", "12");
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        // The token is derived from req.getParam() as it stands here, so it takes in every param
        // set above and none added later. It is then sent as a param of its own.
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        addRequestQueue(req, REQUEST_DATAS, new ReqTag.Builder().handleSimpleRes(true));
    }

    /**
     * 获取网络轮播图
     */
    protected void requestBanners() {
        GlobalbanRequest<HomeBan, MamaHaoServerError> req = new GlobalbanRequest<>(context, "", this, HomeBan.class);
        req.setParam("apiCode", "_active_index_001");
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        addRequestQueue(req, REQUEST_BANNER, new ReqTag.Builder().tag(REQUEST_TAG));
    }

    @Override
    public void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        switch (tag.getReqId()) {
            case REQUEST_DATAS:
                hideProgressBar(null);
                // The reply's rows and the shared list go to pageLoadUtil.handleDatas, and the
                // grid is then redrawn from that list.
                List<HomeGoodsDatas> newDatas = (List<HomeGoodsDatas>) data;
                pageLoadUtil.handleDatas(saleGoodsList, newDatas);
                globalAdapter.notifyDataSetChanged();
                Log.e(TAG, "onResponseSuccess: ------------获取全球优选数据-------------------");
                break;

            case REQUEST_BANNER:
                List<HomeBan> banners = (List<HomeBan>) data;
                // Each image path is inserted at index i. Because mUrllist was cleared in
                // initData, the response order is kept: three banners land at indexes 0, 1 and 2.
                for (int i = 0; i < banners.size(); i++) {
                    mUrllist.add(i, banners.get(i).getImg_path());
                }
                // The banner is given the filled list and restarted so that it shows the new
                // images.
                bannerSale.setImages(mUrllist);
                bannerSale.start();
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
                break;
            default:
                break;
        }
    }

    @Override
    protected void processClick(View v) {

    }


    @OnClick(R.id.global_back)
    public void onViewClicked() {
        // Closes the screen. The binding class attaches this to taps on the back view.
        finish();
    }
}
