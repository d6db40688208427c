/*
 * Points-mall screen: an auto-playing image banner above a two-column grid of goods fetched page
 * by page, with a search button and three shortcut rows. initView sets the title and click
 * listeners and keeps a Context in its own field. initData configures the banner, wires the
 * adapter and the refresh/load-more listener, then requests the first page. refreshDatas asks
 * pageLoadUtil for the page, requestGoodsDatas queues a signed request, and onResponseSuccess
 * merges the reply into datas, the list the adapter renders. Tapping an item opens
 * GoodsDetailActitvivty with that item's id.
 */
package com.norvemex.purchase.activivty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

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
import com.norvemex.purchase.utils.GlideImageLoader;
import com.norvemex.purchase.utils.PageLoadUtil;
import com.norvemex.purchase.widget.CubeOutTransformer;
import com.norvemex.purchase.widget.MyListView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.zjfx.zandehall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名称：积分商城界面
 */
public class IntegralGoodsActivity extends BaseActivity {

    /**
     * Assigned in initView. The item-click and search intents read it, so initView must run before
     * either can fire.
     */
    private Context context;
    protected MyListView listview;
    private TextView title_name;
    private XRecyclerView recyclerView_food;
    private GlobalAdapter htitleGoodsAdapter;
    private Banner banner_jifen;
    /**
     * Counts load-more calls since the last refresh; the third call marks the list as having no
     * more.
     */
    private int times = 0;
    private int refreshTime = 0;
    /**
     * Page size 20.
     */
    private PageLoadUtil pageLoadUtil = new PageLoadUtil(20);
    private final int REQUEST_JIFEN_MALL_DATAS = 2;
    /**
     * Id that both onResponseSuccess and onResponseFailure switch on.
     */
    private final int REQUEST_GOODS_DATAS = 1;
    /**
     * Banner image URLs, cleared in initData before being filled.
     */
    private List<String> mUrllist = new ArrayList<>();
    /**
     * Shared with htitleGoodsAdapter, so positions from item clicks index this list directly.
     */
    protected List<HomeGoodsDatas> datas;
    private static final String TAG = "IntegralGoodsActivity";

    @Override
    protected void initView() {
        setContentView(R.layout.activity_integral_goods);
        recyclerView_food = (XRecyclerView) findViewById(R.id.recyclerview_food);
        context = this;
        banner_jifen = (Banner) findViewById(R.id.banner_jifen);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("积分商城");
        title_name.setTextSize(18);

        // The left title button closes the screen through its own listener, not through
        // processClick.
        TextView btn_left = (TextView) findViewById(R.id.bt_title_left);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ((LinearLayout) findViewById(R.id.lay_inter)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.lay_note)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.lay_rule)).setOnClickListener(this);
        // The right title button becomes the search entry, which is handled in processClick.
        TextView btn_right = (TextView) findViewById(R.id.bt_title_right);
        btn_right.setText("搜索");
        btn_right.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        datas = new ArrayList<HomeGoodsDatas>();
        // Clearing first keeps the banner at exactly the four URLs added below, even if initData
        // runs again.
        mUrllist.clear();

        //设置图片加载器
        banner_jifen.setImageLoader(new GlideImageLoader());
        //设置是否允许自动轮播
        banner_jifen.isAutoPlay(true);
        //设置轮播间隔时间
        banner_jifen.setDelayTime(2000);
        //设置动画
        banner_jifen.setBannerAnimation(Transformer.Default);
        //设置轮播样式
        banner_jifen.setBannerStyle(1);
        //设置指示器位置（当banner模式中有指示器时）
        banner_jifen.setIndicatorGravity(7);
        // 自定义动画
        banner_jifen.setBannerAnimation(CubeOutTransformer.class);
        // Four URLs with the first pair repeated, so the banner cycles through two images twice.
        mUrllist.add("http://img5.imgtn.bdimg.com/it/u=807374372,2279112087&fm=26&gp=0.jpg");
        mUrllist.add("http://img2.imgtn.bdimg.com/it/u=482144395,710064535&fm=26&gp=0.jpg");
        mUrllist.add("http://img5.imgtn.bdimg.com/it/u=807374372,2279112087&fm=26&gp=0.jpg");
        mUrllist.add("http://img2.imgtn.bdimg.com/it/u=482144395,710064535&fm=26&gp=0.jpg");
        //设置图片集合
        banner_jifen.setImages(mUrllist);
        //banner设置方法全部调用完毕时最后调用
        banner_jifen.start();


        recyclerView_food.setLayoutManager(new GridLayoutManager(this, 2));

        htitleGoodsAdapter = new GlobalAdapter(datas, this);
        recyclerView_food.setAdapter(htitleGoodsAdapter);
        htitleGoodsAdapter.setOnItemClickListener(new GlobalAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // position is an index into datas, because the adapter renders that same list.
                Intent intent_detail = new Intent(context, GoodsDetailActitvivty.class);
                intent_detail.putExtra("id", datas.get(position).getId());
                startActivity(intent_detail);
            }
        });
        recyclerView_food.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshTime++;
                // Resetting times allows three more load-more calls before setNoMore is reached
                // again.
                times = 0;
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Page 1 through pageLoadUtil, so the reply replaces datas.
                        refreshDatas(true, true);
                        htitleGoodsAdapter.notifyDataSetChanged();
                        recyclerView_food.refreshComplete();
                    }
                }, 1000);            //refresh data here
            }

            @Override
            public void onLoadMore() {
                // times goes up at once, before the delayed body runs. Starting from 0, the calls
                // at times 0 and 1 fetch the next page and end the loading state. The call at
                // times 2 fetches one more page and then sets no-more.
                if (times < 2) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView_food.loadMoreComplete();
                            refreshDatas(false, true);
                            recyclerView_food.loadMoreComplete();
                            htitleGoodsAdapter.notifyDataSetChanged();
                        }
                    }, 1000);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshDatas(false, true);
                            htitleGoodsAdapter.notifyDataSetChanged();
                            recyclerView_food.setNoMore(true);
                        }
                    }, 1000);
                }
                times++;
            }
        });

        // The first request is sent as load-more (isRefresh false), so pageLoadUtil picks the
        // starting page.
        refreshDatas(false, true);
    }

    public void refreshDatas(boolean isRefresh, boolean isShowProgress) {
        // updataPage runs before getCurrentPage, so the requested page reflects whether this is a
        // refresh. Unlike HometwoActivity, no progress bar is shown for these requests.
        if (pageLoadUtil != null) {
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
        GoodsListRequest<HomeGoodsDatas, MamaHaoServerError> req = new GoodsListRequest<HomeGoodsDatas, MamaHaoServerError>
                (context, "", this, HomeGoodsDatas.class);
        req.setParam("apiCode", "_goods_001");
        req.setParam("area", "杭州");
        req.setParam("page", String.valueOf(currentPage));
        req.setParam("size", String.valueOf(pageSize));
        // Apart from group, which is "16" in HometwoActivity's request, the parameters match that
        // screen; the size here comes from the pageLoadUtil of 20.
        req.setParam("group", "2");
        req.setParam("userToken", MyApplication.getInstance().getUserToken());

        // The token is derived from the parameters set above, so it must be computed after all of
        // them.
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);

        addRequestQueue(req, REQUEST_GOODS_DATAS, new ReqTag.Builder().handleSimpleRes(true));
    }


    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        switch (tag.getReqId()) {
            case REQUEST_GOODS_DATAS:
                List<HomeGoodsDatas> newDatas = (List<HomeGoodsDatas>) data;

                // The toast appears only when the first page comes back null or empty. For
                // example, an empty page 1 shows "暂无数据" for a long duration, while an empty page 3
                // shows nothing. handleDatas still runs in both cases.
                if (pageLoadUtil.getCurrentPage() == 1
                        && (newDatas == null || newDatas.size() == 0)) {
                    Toast.makeText(this, "暂无数据",
                            Toast.LENGTH_LONG).show();
                }
                pageLoadUtil.handleDatas(datas, newDatas);
                htitleGoodsAdapter.notifyDataSetChanged();

                break;
        }
    }

    @Override
    protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
        // Beyond the base handler, a failed goods request changes nothing here: datas and the
        // adapter stay as they were.
        super.onResponseFailure(tag, error, clientError);
        switch (tag.getReqId()) {
            case REQUEST_GOODS_DATAS:
                break;
        }
    }

    @Override
    protected void processClick(View v) {
        // lay_inter and lay_note only show a toast; lay_rule opens the points rules.
        switch (v.getId()) {
            case R.id.bt_title_right:
                // Opens SearchActivity with the extra "cat" set to "2".
                startActivity(new Intent(context, SearchActivity.class).putExtra("cat", "2"));
                break;
            case R.id.lay_inter:
                Toast.makeText(this, "积分", Toast.LENGTH_SHORT).show();
                break;
            case R.id.lay_note:
                Toast.makeText(this, "兑换记录", Toast.LENGTH_SHORT).show();
                break;
            case R.id.lay_rule:
                startActivity(new Intent(context, IntegralRuleActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife binding runs after super.onCreate returns. The views in this class are
        // looked up with findViewById in initView.
        ButterKnife.bind(this);
    }

}
