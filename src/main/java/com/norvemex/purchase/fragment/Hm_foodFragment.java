/*
 * Shows a list of food goods under a banner image, loading pages of goods from the server into one
 * shared list. initView binds the image and list views. onFirstUserVisible needs those views: it
 * reads the category id and banner path from stored preferences, wires the adapter, click and
 * loading listeners, and requests the first page. Every load goes through refreshDatas, which
 * moves pageLoadUtil and calls requestGoodsDatas. The reply arrives asynchronously in
 * onResponseSuccess, keyed by REQUEST_Goods_DATAS, where pageLoadUtil takes the new page and the
 * adapter is notified.
 */
package com.norvemex.purchase.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norvemex.purchase.activivty.GoodsDetailActitvivty;
import com.norvemex.purchase.adapter.HtitleGoodsAdapter;
import com.norvemex.purchase.base.BaseFragment;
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

/**
 * 首页   美食 Fragment
 *
 *     美食 美食 
 */
public class Hm_foodFragment extends BaseFragment {

    /**
     * Request id sent with each goods request and matched in both response switches, so replies
     * for this list are told apart by it.
     */
    private final int REQUEST_Goods_DATAS = 0;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private static final String TAG = "Hm_foodFragment";
    /**
     *  美食 美食 图片地址
     */
    String image_path;
    /**
     * 美食 美食 二级界面的ImageView
     */
    private ImageView imageView_food;
    /***
     * 美食 美食  二级界面的 recyclerView
     */
    private XRecyclerView recyclerView_food;
    /**
     * This is 10 items per page, for the first load, refresh and load-more.
     */
    private PageLoadUtil pageLoadUtil= new PageLoadUtil(10);
    private int refreshTime = 0;
    private int times = 0;

    public Hm_foodFragment() {
        // Required empty public constructor
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_hm_food, container, false);
        // Both views are kept in fields because onFirstUserVisible and its listeners use them
        // later, so that method relies on this one having run first.
        imageView_food = (ImageView) view.findViewById(R.id.imageView_food);
        recyclerView_food = (XRecyclerView) view.findViewById(R.id.recyclerview_food) ;
        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    public static Hm_foodFragment getInstance(){
        return new Hm_foodFragment();
    }
    private HtitleGoodsAdapter htitleGoodsAdapter;

    /**
     * Created once in onFirstUserVisible and handed to the adapter. The click handlers index into
     * it, and pageLoadUtil.handleDatas receives it with every reply.
     */
    protected List<HomeGoodsDatas> datas;
    @Override
    protected void onFirstUserVisible() {
        // Category id and banner path come from the "ban" preferences. Missing entries give type 0
        // and an empty path, and type_id is then sent as the type parameter of every request.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("ban",Context.MODE_PRIVATE);
        type_id = sharedPreferences.getInt("type_id0",0);
        image_path = sharedPreferences.getString("img_path0","");

        datas = new ArrayList<>();
        Glide.with(context).load(image_path).into(imageView_food);
        recyclerView_food.setLayoutManager(new LinearLayoutManager(getActivity()));
        htitleGoodsAdapter = new HtitleGoodsAdapter(datas,getActivity());
        recyclerView_food.setAdapter(htitleGoodsAdapter);
        // 设置每一项点击事件
        htitleGoodsAdapter.setOnItemClickListener(new HtitleGoodsAdapter. OnItemClickLiestener() {
            @Override
            public void OnItemClick(int position) {
                Intent intent_detail = new Intent(context, GoodsDetailActitvivty.class);
                // The click position indexes datas directly, so it has to match the adapter's own
                // positions in that list.
                intent_detail.putExtra("id",datas.get(position).getId());
                startActivity(intent_detail);
            }
        });

        // 设置购物点击事件
        htitleGoodsAdapter.setOnItemClickbuyListener(new HtitleGoodsAdapter.OnItemBuyClickLiestener() {
            @Override
            public void OnItemClick(int position) {
                Intent intent_detail = new Intent(context, GoodsDetailActitvivty.class);
                intent_detail.putExtra("id",datas.get(position).getId());
                startActivity(intent_detail);
            }
        });
        // 监视 recyview 的事件 滑动加载和刷新
        recyclerView_food.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshTime++;
                // Resetting times lets load-more fetch pages normally again after a refresh, since
                // onLoadMore switches to its no-more branch once times reaches 2.
                times = 0;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This asks for page 1 through pageLoadUtil; the request is asynchronous,
                        // so the refresh ends before new data arrives through onResponseSuccess.
                        refreshDatas(true, true);
                        htitleGoodsAdapter.notifyDataSetChanged();
                        // 定义刷新的完成
                        recyclerView_food.refreshComplete();
                    }
                },500);
            }

            // 加载更多的时候
            @Override
            public void onLoadMore() {
                // times is read here and raised at the end of this method, before the delayed work
                // runs. After a refresh, calls with times 0 and 1 load normally. The third call
                // (times 2) and any later one still request a page, but then mark the list as
                // having no more.
                if(times < 2){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView_food.loadMoreComplete();
                            refreshDatas(false, true);
                            recyclerView_food.loadMoreComplete();
                            htitleGoodsAdapter.notifyDataSetChanged();
                        }
                    },500);
                }else{
                    // 没有数据的时候
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshDatas(false, true);
                            htitleGoodsAdapter.notifyDataSetChanged();
                            recyclerView_food.setNoMore(true);
                        }
                    },500);
                }
                times ++;
            }
        });
        // First page request: the page is not reset, so no progress bar is shown.
        refreshDatas(false,true);
    }
    /**
     * The page is updated before it is read, so the request uses the new page. The progress bar is
     * shown only when both flags are true, as on a refresh.
     */
    public void refreshDatas(boolean pageReset ,boolean showProgress) {
        if (pageLoadUtil != null) {
            pageLoadUtil.updataPage(pageReset);
            if (pageReset && showProgress)
                baseActivity.showProgressBar(this);
            // 请求服务端获取商品列表
            requestGoodsDatas(pageLoadUtil.getCurrentPage(), pageLoadUtil.getPageSize());
        }
    }

    int type_id;
    /**
     * 首页 全部分类
     * @param page
     * @param size
     */
    private void requestGoodsDatas(int page, int size) {
        // Replies come back to this fragment, passed as the callback. HomeGoodsDatas here matches
        // the list type that onResponseSuccess casts the reply to.
        GoodsListRequest<HomeGoodsDatas, MamaHaoServerError> req = new GoodsListRequest<HomeGoodsDatas, MamaHaoServerError>(context, "", this, HomeGoodsDatas.class);
        req.setParam("apiCode", "_goods_001");
        req.setParam("text", "");
        req.setParam("area", "杭州");
        req.setParam("type",Integer.toString(type_id));
        req.setParam("page", String.valueOf(page));
        req.setParam("size", String.valueOf(size));
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        // The token is computed from the parameters set so far, userToken included, so it is added
        // last. A parameter set after this line would not be part of the token.
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        // The request is queued on the host activity under REQUEST_Goods_DATAS, the id both
        // response switches check.
        baseActivity.addRequestQueue(req, REQUEST_Goods_DATAS,
                new ReqTag.Builder().handleSimpleRes(true));
    }
    @Override
    public void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        switch (tag.getReqId()) {
            case REQUEST_Goods_DATAS:
                // The progress bar is hidden on every successful reply, whether or not
                // refreshDatas showed it.
                baseActivity.hideProgressBar(null);
                List<HomeGoodsDatas> newDatas = (List<HomeGoodsDatas>) data;
                // An empty or null page only adds a toast. It is still passed to handleDatas,
                // which decides how the list changes, and the adapter is notified after that.
                if(newDatas == null || newDatas.size()==0){
                    Toast.makeText(getActivity(),"抱歉，暂无商品",Toast.LENGTH_SHORT).show();
                }
                pageLoadUtil.handleDatas(datas, newDatas);
                htitleGoodsAdapter.notifyDataSetChanged();
                Log.e(TAG, "onResponseSuccess: ------------okokokokok-------------------" );
                break;
        }
    }
    @Override
    protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
        super.onResponseFailure(tag, error, clientError);
        switch (tag.getReqId()) {
            case REQUEST_Goods_DATAS:
                // A failure for this request is only logged.
                Log.e(TAG, "------------onResponseFailure: --------------"+clientError);
                break;
        }
    }
    @Override
    protected void processClick(View v) {

    }
}
