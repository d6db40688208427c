/*
 * Shows a paged list of goods for one category under a banner image, with pull-to-refresh and
 * load-more. onFirstUserVisible reads the category id and banner path from shared preferences,
 * builds the adapter around the datas list, wires the click and loading listeners, then loads the
 * first page. Every load goes through refreshDatas, which moves pageLoadUtil on and calls
 * requestGoodsDatas. onResponseSuccess merges the reply into datas through pageLoadUtil and
 * redraws the list. type_id must be read before the first request, because it is sent as the type
 * parameter.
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

public class Hm_childFragment extends BaseFragment{

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    private ImageView imageView_food;
    private XRecyclerView recyclerView_food;
    private HtitleGoodsAdapter htitleGoodsAdapter;
    /**
     * Rows shown by the list. It is created in onFirstUserVisible, so it is null before that call.
     * The click handlers index it by the clicked position.
     */
    protected List<HomeGoodsDatas> datas;
    private int refreshTime = 0;
    /**
     * Counts load-more calls since the last refresh. onRefresh resets it to 0, and once it reaches
     * 2 the next load-more turns loading off.
     */
    private int times = 0;
    /**
     * Id sent with each goods request and matched in both response handlers, so that only goods
     * replies reach the list code.
     */
    private final int REQUEST_Goods_DATAS = 0;
    /**
     * Holds the paging state with a page size of 10. Its current page decides which page is
     * requested and whether an empty reply shows the blank page.
     */
    private PageLoadUtil pageLoadUtil = new PageLoadUtil(10);
    private static final String TAG = "Hm_childFragment";
    int type_id;
    String image_path;
    public Hm_childFragment() {

    }
    /**
     * Returns a fragment with no arguments, unlike newInstance.
     */
    public static Hm_childFragment getInstance() {
        return new Hm_childFragment();
    }
    /**
     * Puts both strings into the arguments bundle under param1 and param2.
     */
    public static Hm_childFragment newInstance(String param1, String param2) {
        Hm_childFragment fragment = new Hm_childFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view_root = inflater.inflate(R.layout.fragment_hm_child,container,false);
        imageView_food = (ImageView)view_root.findViewById(R.id.imageView_food);
        recyclerView_food = (XRecyclerView) view_root.findViewById(R.id.recyclerview_food);

        return view_root;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onFirstUserVisible() {
        // The category id and banner path come from keys ending in 6. Missing values fall back to
        // 0 and an empty string.
        SharedPreferences sp = getActivity().getSharedPreferences("ban", Context.MODE_PRIVATE);
        type_id = sp.getInt("type_id6",0);
        image_path = sp.getString("img_path6","");
        datas = new ArrayList<>();
        Glide.with(context).load(image_path).into(imageView_food);
        recyclerView_food.setLayoutManager(new LinearLayoutManager(getActivity()));
        // datas is created before the adapter and passed to it. The same list is later handed to
        // pageLoadUtil.handleDatas.
        htitleGoodsAdapter = new HtitleGoodsAdapter(datas, getActivity());
        recyclerView_food.setAdapter(htitleGoodsAdapter);
        // Item clicks and buy clicks do the same thing: each opens the goods detail screen with
        // the clicked item's id as the id extra.
        htitleGoodsAdapter.setOnItemClickListener(new HtitleGoodsAdapter.OnItemClickLiestener() {
            @Override
            public void OnItemClick(int position) {
                Intent intent_detail= new Intent(context,GoodsDetailActitvivty.class);
                intent_detail.putExtra("id",datas.get(position).getId());
                startActivity(intent_detail);
            }
        });
        htitleGoodsAdapter.setOnItemClickbuyListener(new HtitleGoodsAdapter.OnItemBuyClickLiestener() {
            @Override
            public void OnItemClick(int position) {
                Intent intent_detail= new Intent(context,GoodsDetailActitvivty.class);
                intent_detail.putExtra("id",datas.get(position).getId());
                startActivity(intent_detail);
            }
        });
        recyclerView_food.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshTime++;
                // Resetting times lets load-more run two normal rounds again after each refresh.
                times = 0;
                // Requests page 1 through pageLoadUtil, which the response handler reads.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshDatas(true,true);
                        htitleGoodsAdapter.notifyDataSetChanged();
                        recyclerView_food.refreshComplete();
                    }
                },1000);
            }

            @Override
            public void onLoadMore() {
                // times is checked before it is incremented. The first call sees 0 and the second
                // sees 1, so both take this branch. The third call sees 2 and takes the else
                // branch, which marks the list as having no more items.
                if(times<2) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView_food.loadMoreComplete();
                            refreshDatas(false,true);
                            recyclerView_food.loadMoreComplete();
                            htitleGoodsAdapter.notifyDataSetChanged();

                        }
                    },1000);
                }else{
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshDatas(false,true);
                            htitleGoodsAdapter.notifyDataSetChanged();
                            recyclerView_food.setNoMore(true);
                        }
                    },1000);
                }
                times++;
            }
        });
        // Initial load with isRefresh false, so no progress bar is shown, since that needs both
        // flags.
        refreshDatas(false,true);
    }
    /**
     * Advances pageLoadUtil, then requests its current page with its size, 10 here. The progress
     * bar shows only when both flags are true, as on a refresh.
     */
    public void refreshDatas(boolean isRefresh, boolean isShowProgress) {
        if(pageLoadUtil != null) {
            pageLoadUtil.updataPage(isRefresh);
            if(isRefresh && isShowProgress) {
                baseActivity.showProgressBar(this);
            }
            requestGoodsDatas(pageLoadUtil.getCurrentPage(), pageLoadUtil.getPageSize());
        }
    }
    @Override
    protected void processClick(View v) {

    }
    /**
     * Forwards the uri to mListener only while one is set.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener makes onButtonPressed do nothing after detach.
        mListener = null;
    }
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Builds one goods-list request for the given page and size, tagged with the category from
     * type_id and the current user token.
     */
    private void requestGoodsDatas(int currentPage, int pageSize){
        GoodsListRequest<HomeGoodsDatas, MamaHaoServerError> req = new GoodsListRequest<>(context,"", this,
                HomeGoodsDatas.class);
        req.setParam("apiCode", "_goods_001");
        req.setParam("text", "");
        req.setParam("area", "杭州");
        req.setParam("type",Integer.toString(type_id));
        req.setParam("page", String.valueOf(currentPage));
        req.setParam("size", String.valueOf(pageSize));
        req.setParam("userToken", MyApplication.getInstance().getUserToken());

        // The token is computed from the params as they stand, so it is set last. A param set
        // after this line would not be part of what getPostToken received.
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        // Queued under REQUEST_Goods_DATAS so that the reply reaches the response handlers with
        // that id.
        baseActivity.addRequestQueue(req, REQUEST_Goods_DATAS, new ReqTag.Builder().handleSimpleRes(true));

    }
    @Override
    public void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        switch (tag.getReqId()){
            case REQUEST_Goods_DATAS:
                List<HomeGoodsDatas> newDatas = (List<HomeGoodsDatas>) data;
                // The blank page appears only for a null or empty reply to page 1. An empty later
                // page does not show it.
                if(pageLoadUtil.getCurrentPage() == 1 && (newDatas == null || newDatas.size() == 0)) {
                    baseActivity.showBlankPage(null, R.drawable.img_error_page_search, getString(R.string.empty_list_goods), null, -1);
                }
                // Hands the shared datas list and the new page to pageLoadUtil, then notifies the
                // adapter built on that list.
                pageLoadUtil.handleDatas(datas, newDatas);
                htitleGoodsAdapter.notifyDataSetChanged();
                Log.e(TAG, "onResponseSuccess: ------------okokokokok-------------------" );
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
        super.onResponseFailure(tag, error, clientError);
        switch (tag.getReqId()){
            case REQUEST_Goods_DATAS:
                // Failures are only logged. No retry is made and the list is left untouched.
                Log.e(TAG, "------------onResponseFailure: --------------"+clientError );
                break;
            default:
                break;
        }
    }

}
