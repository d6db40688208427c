/*
 * Shows one product's page and lets the user buy it, add it to the cart, collect it or share it.
 * initData sends the detail request for the "id" extra of the launching Intent and loads the first
 * page of a two-column list of other goods. onResponseSuccess routes each reply by its request id:
 * the detail reply fills the banner, prices, title and the three-tab pager, and list replies are
 * appended. The buy and add-to-cart buttons both open the SKU popup through showSku, and
 * isOrderDirect decides whether the settled choice goes to buyNow, which starts the confirm-order
 * screen, or to requestJoinCart. Most actions read detailData, so they depend on the detail reply
 * having arrived.
 */
package com.norvemex.purchase.activivty;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sharesdk.framework.ShareSDK;

import com.flyco.tablayout.SlidingTabLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norvemex.purchase.adapter.TuijAdapter;
import com.norvemex.purchase.base.BaseActivity;
import com.norvemex.purchase.base.MyApplication;
import com.norvemex.purchase.db.SPDAO;
import com.norvemex.purchase.domain.ConfirmOrderData;
import com.norvemex.purchase.domain.GoodsDetailData;
import com.norvemex.purchase.domain.HomeGoodsDatas;
import com.norvemex.purchase.domain.SKUPrice;
import com.norvemex.purchase.domain.ShoppingCartGoods;
import com.norvemex.purchase.fragment.GoodsDetail;
import com.norvemex.purchase.fragment.GoodsFragment;
import com.norvemex.purchase.fragment.GoodsParams;
import com.norvemex.purchase.fragment.ShoppingCartFragment;
import com.norvemex.purchase.network.AbstractRequest;
import com.norvemex.purchase.network.AddOrderRequest;
import com.norvemex.purchase.network.BeanRequest;
import com.norvemex.purchase.network.GoodsListRequest;
import com.norvemex.purchase.network.JsonElementRequest;
import com.norvemex.purchase.network.NetworkManager;
import com.norvemex.purchase.network.ReqTag;
import com.norvemex.purchase.network.entity.DefaultMamahaoServerError;
import com.norvemex.purchase.network.entity.MamaHaoServerError;
import com.norvemex.purchase.onekeyshare.OnekeyShare;
import com.norvemex.purchase.utils.ArithmeticUtil;
import com.norvemex.purchase.utils.CommonUtils;
import com.norvemex.purchase.utils.Constant;
import com.norvemex.purchase.utils.GlideImageLoader;
import com.norvemex.purchase.utils.PageLoadUtil;
import com.norvemex.purchase.utils.SKUUtils;
import com.norvemex.purchase.utils.ViewFindUtils;
import com.norvemex.purchase.widget.CustomViewPager;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.zjfx.zandehall.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 类的介绍：商品详情界面
 */
public class GoodsDetailActitvivty extends BaseActivity {
    private static final String TAG = "GoodsDetailActitvivty";

    public static final int DETAIL_FLAG_NORMAL = 1;
    public static final int DETAIL_FLAG_JIFEN_MALL = 2;

    /**
     * Null until the REQUEST_DATAS reply arrives. showSku and the share click check it before use,
     * and buyNow, setTitlePrice and requestJoinCart read it without a check.
     */
    private GoodsDetailData detailData;
    private SKUUtils skuUtils;


    Banner bannerGooddetail;


    /**
     * Set true on pull-to-refresh and false when a list page comes back null or empty. This class
     * only writes it.
     */
    boolean istuidata = true;

    /**
     * Taken from the detail reply's goods_id. It is the fallback good_id when a SKU carries an
     * empty id, the id sent to cancel a collect, the parent id of the ShoppingCartGoods in buyNow,
     * and part of the share link.
     */
    private String goodsid = null;
    private String detail_goodsid = null;

    private TextView tv_collect;
    private TextView tv_count;
    private TextView tv_price;
    private TextView tv_oriprice;
    private boolean isCollect;
    /**
     * setTitlePrice formats prices only for DETAIL_FLAG_NORMAL, and no shown code changes this
     * field from that value.
     */
    private int flag = DETAIL_FLAG_NORMAL;
    protected PageLoadUtil pageLoadUtil;
    protected List<HomeGoodsDatas> tuidatas;
    /**
     * Only its page size of 10 is used. Page numbers come from pageLoadUtil, which initData
     * creates with size 20.
     */
    protected PageLoadUtil pageLoadUtil_tui = new PageLoadUtil(10);
    private TuijAdapter tuiAdapter;
    private RelativeLayout xiangou_layout;


    private final int SPLASH_DISPLAY_LENGHT = 500;
    private XRecyclerView Tui_recyclerview;

    private Toolbar toolbar;
    private TextView tv_top_current_img;
    private ViewPager vp_top_img;
    private TextView tv_top_total_img;
    private View view_mask;
    private String type = null;


    /**
     * 请求
     */
    private final int REQUEST_DATAS = 0;
    /**
     * These ids are the only key the response handlers switch on, so each must stay distinct.
     * REQUEST_TUI_DATAS has no branch in onResponseFailure, so a failed list page gets only the
     * base-class handling.
     */
    private final int REQUEST_JOIN_CART = 1;
    private final int REQUEST_COLLECT = 2;
    private final int REQUEST_CANCEL_COLLECT = 3;

    private final int REQUEST_TUI_DATAS = 5;

    private SlidingTabLayout tabLayout_3;
    private List<String> banlist;
    private List<String> mTitles;
    private List<Fragment> mFragments;
    View decorView;
    private CustomViewPager vp;


    private GoodsDetail goodsDetails;
    private GoodsParams goodsParams;
    private GoodsFragment goodsFragment;
    private MyPagerAdapter myPagerAdapter;
    private int takePrice;
    private int takeLimit;


    /**
     * 初始化视图
     */
    @Override
    protected void initView() {
        setContentView(R.layout.goods_detail_activity);
        ButterKnife.bind(this);
        // The activity is registered as listener for these views, and processClick below switches
        // on the same ids.
        findViewById(R.id.bt_join_cart).setOnClickListener(this);
        findViewById(R.id.bt_buy_now).setOnClickListener(this);
        findViewById(R.id.textView_share).setOnClickListener(this);
        findViewById(R.id.bt_title_left).setOnClickListener(this);


        // 通过控件id找到控件
        bannerGooddetail = (Banner) findViewById(R.id.banner_gooddetail);

        tv_collect = (TextView) findViewById(R.id.tv_collect);
        tv_collect.setOnClickListener(this);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_oriprice = (TextView) findViewById(R.id.tv_original_price);
        // Strike-through is added to the paint's existing flags.
        tv_oriprice.getPaint().setFlags(tv_oriprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tv_count = (TextView) findViewById(R.id.goods_count);
        xiangou_layout = (RelativeLayout) findViewById(R.id.xiangou_layout);
        ((RelativeLayout) findViewById(R.id.goods_comunt)).setOnClickListener(this);
        tabLayout_3 = (SlidingTabLayout) findViewById(R.id.tl_3);
        Tui_recyclerview = (XRecyclerView) findViewById(R.id.goodstui_recyclerview);
    }

    @Override
    protected void initData() {

        banlist = new ArrayList<>();
        mTitles = new ArrayList<>();
        tuidatas = new ArrayList<>();

        // Three titles, one per fragment added in the detail reply; MyPagerAdapter indexes both
        // lists by the same position.
        mTitles.add("商品详情");
        mTitles.add("规格参数");
        mTitles.add("购买须知");


        // The reply handler for this request uses bannerGooddetail, vp, mFragments and the three
        // fragments that the rest of initData sets up.
        requestDetailDatas();
        // Sent to the confirm-order screen as its "flag" extra in buyNow.
        type = "1";


        // 商品详情轮播图的设置


        banlist.clear();
        bannerGooddetail.setImageLoader(new GlideImageLoader());             //设置图片加载器
        bannerGooddetail.isAutoPlay(true);
        bannerGooddetail.setDelayTime(2000);                                //设置轮播时间
        bannerGooddetail.setBannerAnimation(Transformer.Default);             //设置动画


        bannerGooddetail.setBannerStyle(2);
        bannerGooddetail.setIndicatorGravity(6);


        mFragments = new ArrayList<>();
        decorView = this.getWindow().getDecorView();
        vp = ViewFindUtils.find(decorView, R.id.vp);

        // These three fragments get their content path in the detail reply and are added to
        // mFragments only then.
        goodsDetails = GoodsDetail.getInstance();
        goodsParams = GoodsParams.getInstance();
        goodsFragment = GoodsFragment.getInstance();


        // Until this line runs, refreshDatas does nothing, so the first list load is the call at
        // the end of initData.
        pageLoadUtil = new PageLoadUtil(20);
        tuidatas = new ArrayList<>();

        Tui_recyclerview.setLayoutManager(new GridLayoutManager(this, 2));
        // handleTuiData later fills this same tuidatas list through pageLoadUtil and then notifies
        // this adapter.
        tuiAdapter = new TuijAdapter(tuidatas, this);
        Tui_recyclerview.setAdapter(tuiAdapter);


        // A tap opens a new instance of this activity with the item's id as the "id" extra, which
        // requestDetailDatas reads.
        tuiAdapter.setOnItemClickListener(new TuijAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {


                Intent intent_detail = new Intent(context, GoodsDetailActitvivty.class);
                intent_detail.putExtra("id", tuidatas.get(position).getId());
                startActivity(intent_detail);

            }
        });


        // Both callbacks only send the request. notifyDataSetChanged and the complete calls run
        // right after sending, and the list is redrawn again in handleTuiData when the page
        // arrives.
        Tui_recyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                istuidata = true;
                //下拉刷新事件，延时刷新列表
                //第二个方法是上拉加载数据
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        refreshDatas(true, true);
                        tuiAdapter.notifyDataSetChanged();
                        Tui_recyclerview.refreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                refreshDatas(false, true);
                tuiAdapter.notifyDataSetChanged();
                Tui_recyclerview.loadMoreComplete();


            }
        });
        // Loads the first page of the list.
        refreshDatas(true, true);

    }

    // 网络，加载之后的数据
    private void requestDetailDatas() {
        showProgressBar(null);
        BeanRequest<GoodsDetailData, DefaultMamahaoServerError> req = new BeanRequest<>(context, "", this,
                GoodsDetailData.class, false);
        req.setParam("apiCode", "_goods_info_001");
        // The product id comes from the launching Intent, for example from the item click above.
        req.setParam("id", getIntent().getStringExtra("id"));
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        Log.e(TAG, "requestDetailDatas: " + getIntentExtra("id"));

        // The token is derived from the parameter set as it stands at this point, so it is added
        // after every other parameter. The other request methods follow the same order.
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        // Only this request also asks for network errors to be handled through ReqTag.
        addRequestQueue(req, REQUEST_DATAS, new ReqTag.Builder().handleSimpleRes(true).handleNetworkError(true));
    }

    private void requestJoinCart(SKUPrice skuPrice) {
        showProgressBar(null);
        JsonElementRequest<DefaultMamahaoServerError> req = new JsonElementRequest<>(context, "", this);
        req.setParam("apiCode", "_crad_add_001");
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        // An empty SKU goods id falls back to goodsid. For example, when no SKU is chosen,
        // onSKUSettled passes a SKUPrice with id "", so good_id becomes the id from the detail
        // reply.
        if (!skuPrice.getGoods_id().isEmpty()) {
            req.setParam("good_id", skuPrice.getGoods_id());
        } else {
            req.setParam("good_id", goodsid);
        }

        // The quantity is whatever the user set in the SKU popup.
        req.setParam("count", String.valueOf(skuUtils.getBuyNum()));
        Log.e(TAG, "requestJoinCart: --大id--" + detailData.getGoodinfo().getGoods_id() + "----小id------" + skuPrice.getGoods_id() + "--数量-" + String.valueOf(skuUtils.getBuyNum()));

        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        addRequestQueue(req, REQUEST_JOIN_CART, new ReqTag.Builder().handleSimpleRes(true));
    }
    private void requestCollect() {
        showProgressBar(null);
        AddOrderRequest<DefaultMamahaoServerError> req = new AddOrderRequest<>(context, "", this);
        req.setParam("apiCode", "_follow_add_001");
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        // Collecting uses the Intent's id, while cancelling sends goodsid from the detail reply.
        req.setParam("goods_id", getIntentExtra("id"));
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        addRequestQueue(req, REQUEST_COLLECT, new ReqTag.Builder().handleSimpleRes(true));
    }
    private void requestCancelCollect() {
        showProgressBar(null);
        AddOrderRequest<DefaultMamahaoServerError> req = new AddOrderRequest<>(context, "", this);
        req.setParam("apiCode", "_follow_cancel_001");
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        req.setParam("goods_id", goodsid);
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        addRequestQueue(req, REQUEST_CANCEL_COLLECT, new ReqTag.Builder().handleSimpleRes(true));
    }

    /**
     * 刷新数据
     */
    public void refreshDatas(boolean isRefresh, boolean isShowProgress) {
        // This does nothing until initData creates pageLoadUtil. The page number comes from
        // pageLoadUtil, which is the one updated here; the size from pageLoadUtil_tui (size 10).
        if (pageLoadUtil != null) {
            pageLoadUtil.updataPage(isRefresh);
            requestTuiDatas(pageLoadUtil.getCurrentPage(), pageLoadUtil_tui.getPageSize());
        }
    }

    /*获取商品的数据*/
    private void requestTuiDatas(int currentPage, int pageSize) {
        showProgressBar(null);
        // Each list page asks for fixed area and group values, along with the page number and size
        // passed in.
        GoodsListRequest<HomeGoodsDatas, MamaHaoServerError> req = new GoodsListRequest<HomeGoodsDatas, MamaHaoServerError>(context, "", this, HomeGoodsDatas.class);
        req.setParam("apiCode", "_goods_001");
        req.setParam("area", "杭州");
        req.setParam("page", String.valueOf(currentPage));
        req.setParam("size", String.valueOf(pageSize));
        req.setParam("group", "14");

        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        String token= NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        addRequestQueue(req, REQUEST_TUI_DATAS, new ReqTag.Builder().handleSimpleRes(true));
    }
// 响应成功的操作
    @SuppressWarnings("unchecked")
    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        // The base class handles the reply first; the switch then acts by the request id that was
        // queued with it.
        super.onResponseSuccess(tag, data);
        switch (tag.getReqId()) {
            case REQUEST_DATAS:

                detailData = (GoodsDetailData) data;


                // Image paths are appended to banlist. Only initData clears it, so the banner
                // shows exactly the paths collected since then.
                for (int i = 0; i < detailData.getGoodinfo().getImg_path().size(); i++) {
                    banlist.add(detailData.getGoodinfo().getImg_path().get(i));
                }

                bannerGooddetail.setImages(banlist);
                bannerGooddetail.start();


                // The sold count is wrapped in 月…笔; for example, 35 shows as 月35笔.
                tv_count.setText("月" + detailData.getGoodinfo().getSold_count() + "笔");

                 goodsid = detailData.getGoodinfo().getGoods_id();
                Log.e(TAG, "onResponseSuccess:-------------成功获取商品详情id-------------- " + goodsid+"--------");
                // A discount price of 5000 or more makes xiangou_layout visible. Below that, the
                // layout keeps whatever visibility it already had.
                if (detailData.getGoodinfo().getDiscount_price() >= 5000) {
                    xiangou_layout.setVisibility(View.VISIBLE);
                }
                tv_price.setText("" +  detailData.getGoodinfo().getDiscount_price());
                // An is_follow of "1" shows the collected icon; any other value, including null,
                // shows it off.
                setCollectionState("1".equals(detailData.getGoodinfo().getIs_follow()));


                Log.e(TAG, "-------webview------onResponseSuccess: " + detailData.getGoodinfo().getInfo());


                goodsDetails.setPath(detailData.getGoodinfo().getInfo());

                // Pages exist only from here on. Until the detail reply, mFragments is empty and
                // the pager has no pages.
                mFragments.add(goodsDetails);
                mFragments.add(goodsParams);
                mFragments.add(goodsFragment);
                myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
                vp.setAdapter(myPagerAdapter);
                myPagerAdapter.notifyDataSetChanged();
                tabLayout_3 = ViewFindUtils.find(decorView, R.id.tl_3);
                tabLayout_3.setViewPager(vp);

                // All three tabs receive the same info path as goodsDetails.
                goodsParams.setPath(detailData.getGoodinfo().getInfo());
                goodsFragment.setPath(detailData.getGoodinfo().getInfo());

                tv_oriprice.setText("" + detailData.getGoodinfo().getOriginal_price());

                // 设置详情title的内容
                setTitlePrice();
                break;
            case REQUEST_JOIN_CART:

                // The reply's string form is stored under "cartSels" only when it is not already
                // there, so adding the same item twice keeps one entry.
                String id=data.toString();
                if (!SPDAO.getInstance().judgeExists(context,"cartSels",id)){
                    SPDAO.getInstance().insert(context,"cartSels",id);
                }

                showToast(getString(R.string.join_success));
                // A static flag on ShoppingCartFragment is set to true after a successful add.
                ShoppingCartFragment.CartChangeFlagHome = true;
                break;
            case REQUEST_COLLECT:
                setCollectionState(true);
                Log.e(TAG, "onResponseSuccess: ------------收藏成功-------------------");
                break;
            case REQUEST_CANCEL_COLLECT:
                setCollectionState(false);
                Log.e(TAG, "onResponseSuccess: ---------------取消收藏成功----------------");
                break;
            case REQUEST_TUI_DATAS:
                // The page is merged before the empty check. A null or empty page then stops
                // further load-more calls.
                handleTuiData((List<HomeGoodsDatas>) data);
                List<HomeGoodsDatas> list= (List<HomeGoodsDatas>) data;
                if (list == null || list.size()<=0) {

                    Tui_recyclerview.setNoMore(true);
                    istuidata = false;
                }

                break;
        }
    }

    public void handleTuiData(List<HomeGoodsDatas> newDatas) {
        // How new items join tuidatas follows the page state that updataPage set in refreshDatas.
        pageLoadUtil.handleDatas(tuidatas, newDatas);
        tuiAdapter.notifyDataSetChanged();



    }

    // 响应失败
    @Override
    protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
        super.onResponseFailure(tag, error, clientError);
        // A toast appears only when clientError is present, and it includes the server error text,
        // which may be null.
        if (clientError != null) showToast("onResponseFailure" + error + clientError.toString());
        switch (tag.getReqId()) {
            case REQUEST_DATAS:

                Log.e(TAG, "onResponseFailure:  -----获取详情数据失败-----");
                break;
            case REQUEST_JOIN_CART:
                Log.e(TAG, "onResponseFailure: -----加购物车失败-----");
                break;
            case REQUEST_COLLECT:
                Log.e(TAG, "onResponseFailure: -----收藏失败-----");
                break;
            case REQUEST_CANCEL_COLLECT:
                Log.e(TAG, "onResponseFailure:  -----取消收藏失败-----");
                break;
        }
    }

    /**
     * Stores the state that the tv_collect click reads to choose between collecting and
     * cancelling, then swaps the icon to match.
     */
    private void setCollectionState(boolean isCollect) {
        this.isCollect = isCollect;
        if (isCollect) {
            tv_collect.setCompoundDrawables(CommonUtils.GetDrawable(context, R.drawable.goods_collect), null, null, null);
        } else {
            tv_collect.setCompoundDrawables(CommonUtils.GetDrawable(context, R.drawable.goods_collect_off), null, null, null);
        }
    }

    private void setTitlePrice() {
        findTextView(R.id.tv_goods_name).setText(detailData.getGoodinfo().getTitle());
        // A goods detail is a normal one (flag DETAIL_FLAG_NORMAL): its formatted prices replace
        // the raw ones that onResponseSuccess wrote.
        switch (flag) {
            case DETAIL_FLAG_NORMAL:
                // 设置默认的消费版市场价格
                findTextView(R.id.tv_price).setText(CommonUtils.getPriceFormat(detailData.getGoodinfo().getDiscount_price()));
                // An original price of 0 falls back to the discount price. For example, original 0
                // and discount 99 show 99 as the original price.
                CommonUtils.setOriginalPrice(findTextView(R.id.tv_original_price), detailData.getGoodinfo().getOriginal_price() == 0 ? detailData.getGoodinfo().getDiscount_price() : detailData.getGoodinfo().getOriginal_price());
                break;
        }
    }

    /**
     * 点击监听
     */
    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            // A logged-in user opens the SKU popup in buy-now mode; anyone else is sent to login.
            case R.id.bt_buy_now:       //立即购买
                if (MyApplication.getInstance().isUserLogin()) {
                    isOrderDirect = true;
                    showSku();
                } else {
                    jumpToNextActivity(LoginActivity.class, false);
                }
                break;
            // With the detail loaded, this click does nothing. Without it, the click falls
            // through: a logged-in user reaches showSku, which returns at once while detailData is
            // null, and a logged-out user is sent to login.
            case R.id.bt_title_right_second:
                if (detailData != null && detailData.getGoodinfo() != null) {
                    break;
                }
                // 否则按加入购物车处理
            case R.id.bt_join_cart:
                if (MyApplication.getInstance().isUserLogin()) {
                    isOrderDirect = false;
                    showSku();
                } else {
                    jumpToNextActivity(LoginActivity.class, false);
                }
                break;
            case R.id.bt_title_left:
                finish();
                break;
            case R.id.textView_share:               //分享
                if (detailData != null && detailData.getGoodinfo() != null) {
                    share();
                }
                break;
            case R.id.goods_comunt:
                // The evaluation screen gets the Intent's id, not goodsid.
                startActivity(new Intent(context, GoodsEvalutionActivity.class).putExtra("id", getIntentExtra("id")));
                break;
            // Toggles between collecting and cancelling according to isCollect, which the last
            // successful reply set.
            case R.id.tv_collect:
                if (MyApplication.getInstance().isUserLogin()) {
                    if(isCollect) {
                        requestCancelCollect();
                    }else{
                        requestCollect();
                    }
                } else {
                    jumpToNextActivity(LoginActivity.class, false);
                }
                break;
        }
    }

    /**
     * Set by the click handler just before showSku and read when the SKU choice settles.
     */
    private boolean isOrderDirect;          //判断是否直接下单（立即购买）

    /**
     * 显示商品规格选择窗口
     */
    private void showSku() {
        // skuUtils is built once, so its SKU lists come from the first detailData only. The
        // listener reads isOrderDirect when the choice settles, so the click handler must set that
        // field before calling showSku. Before the detail reply there is nothing to choose from.
        if (detailData == null) {
            return;
        }
        if (skuUtils == null) {
            skuUtils = new SKUUtils(this, new SKUUtils.OnSKUChangeListener() {
                @Override
                public void onSKUChange(String itemId) {
                }

                @Override
                public void onSKUDismiss() {
                }

                @Override
                public void onSKUFinishInit() {
                }

                @Override
                public void onSKUSettled(SKUPrice skuPrice, String skuStr) {
                    skuUtils.dismissSKU();
                    // A missing SKU becomes one with an empty goods id and the detail prices, so
                    // downstream code falls back to goodsid.
                    if(skuPrice == null) {
                        skuPrice = new SKUPrice();
                        skuPrice.setGoods_id("");
                        skuPrice.setDiscount_price(detailData.getGoodinfo().getDiscount_price());
                        skuPrice.setOriginal_price(detailData.getGoodinfo().getOriginal_price());
                    }
                    if(isOrderDirect){
                        buyNow(skuPrice);
                    }else{
                        requestJoinCart(skuPrice);
                    }
                }
            });
            // Fed only when the popup is first built.
            skuUtils.resetSKUDatas(detailData.getCategorylist(), detailData.getPricelist());
        }

        // The popup shows the first product image, or "" when there are no images.
        if (detailData.getGoodinfo().getImg_path() != null && detailData.getGoodinfo().getImg_path().size()>0) {
            skuUtils.showSKUPopWin(findViewById(R.id.root_view), detailData.getGoodinfo().getImg_path().get(0));
        } else {
            skuUtils.showSKUPopWin(findViewById(R.id.root_view), "");
        }

    }

    private void buyNow(SKUPrice skuPrice) {
        if(skuPrice == null) {
            skuPrice = new SKUPrice();
            skuPrice.setGoods_id(detailData.getGoodinfo().getGoods_id());
            skuPrice.setDiscount_price(detailData.getGoodinfo().getDiscount_price());
            skuPrice.setOriginal_price(detailData.getGoodinfo().getOriginal_price());
        }
        String skuGoodsId;
        // Same fallback as requestJoinCart: an empty SKU id means the order line uses goodsid.
        if(!skuPrice.getGoods_id().isEmpty()) {
            skuGoodsId = skuPrice.getGoods_id();
        } else {
            skuGoodsId = goodsid;
        }


        List<ShoppingCartGoods> goods = new ArrayList<>();
        // get(0) throws when the image list is null or empty. The catch then rebuilds the same
        // line with an empty image, and it catches any exception, not only those.
        try {
            goods.add(new ShoppingCartGoods(goodsid, skuGoodsId, detailData.getGoodinfo().getTitle(), skuUtils.getBuyNum(), "" + skuPrice.getDiscount_price(), detailData.getGoodinfo().getImg_path().get(0), detailData.getGoodinfo().getPostage()));
        } catch (Exception e) {
            /*如果异常有可能是下面的变量为空引起,**/
            goods.add(new ShoppingCartGoods(goodsid, skuGoodsId, detailData.getGoodinfo().getTitle(), skuUtils.getBuyNum(), "" + skuPrice.getDiscount_price(),
                    "", detailData.getGoodinfo().getPostage()));
        }
        BigDecimal totalPrice = new BigDecimal("0.0");
        // The total is the SKU discount price times the buy count, both passed to
        // ArithmeticUtil.mul as strings and added to zero.
        totalPrice = totalPrice.add(ArithmeticUtil.mul(String.valueOf(skuPrice.getDiscount_price()), String.valueOf(skuUtils.getBuyNum())));
        // 实例化一个ConfirmOrderData对象，3个参数分别代表 本次订单总额，商品列表，订单类型
        ConfirmOrderData data = new ConfirmOrderData(totalPrice.floatValue(), goods,  1);
        Intent intent = new Intent(context, ConfirmOrderActivivty.class)
                .putExtra("orderDatas", data)
                .putExtra("fee", (int) Float.parseFloat(detailData.getGoodinfo().getPostage()))
                .putExtra("flag",type)
                .putExtra("takePrice",takePrice)
                .putExtra("takeLimit",takeLimit)
                ;
        startActivity(intent);
    }

    /**
     * 分享商品详情
     */
    private void share() {
        // The link embeds goodsid and the user's referral code.
        String path= Constant.HOST + "/index.php?s=/Invite/goodsShow/" + goodsid+"/"+MyApplication.getInstance().getReferral_code();
        // ShareSDK is initialized on every share before OnekeyShare is used.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        // 取消SSO授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(getString(R.string.app_name));
        // titleUrl是标题的网络链接
        oks.setTitleUrl(path);

        oks.setText(detailData.getGoodinfo().getTitle());

        oks.setUrl(path);

        // An image is attached only when at least one product image exists.
        if(detailData.getGoodinfo().getImg_path()!=null&&detailData.getGoodinfo().getImg_path().size()>0){
            oks.setImageUrl(detailData.getGoodinfo().getImg_path().get(0));
        }
        oks.show(this);
    }

    /*************************************viewpage适配器***********************************/
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Zero until the detail reply fills mFragments, so the tabs stay empty before then.
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Titles and fragments share positions, so the two lists must stay the same length.
            return mTitles.get(position);
        }

        @Override
        public Fragment getItem(int position) {

            return mFragments.get(position);
        }

        /**
         * Leaving this empty skips FragmentPagerAdapter's detach, so pages moved off screen keep
         * their fragments attached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

}
