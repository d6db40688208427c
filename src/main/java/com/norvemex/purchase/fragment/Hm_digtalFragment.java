/*
 * Shows a banner image and a pull-to-refresh, load-more list of goods for one goods type, fetched
 * page by page from the `_goods_001` API. Setup happens in initData, or in onFirstUserVisible
 * while datas is still null: it reads the type and banner path from the "ban" preferences,
 * connects the adapter and the XRecyclerView listeners, and asks for the first page. refreshDatas
 * moves pageLoadUtil's page and calls requestGoodsDatas, which queues a signed request on
 * baseActivity under REQUEST_Goods_DATAS. The reply reaches onResponseSuccess, which merges it
 * into datas and redraws the list. Tapping a row or its buy button opens GoodsDetailActitvivty
 * with that item's id.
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

public class Hm_digtalFragment extends BaseFragment {
    /**
     * Bundle keys under which newInstance stores its two string arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG ="Hm_digtalFragment";
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private ImageView imageView_food;

    /**
     * Banner path and goods type, both loaded from the "ban" preferences; type_id is sent as the
     * request's type param, so it must be read before the first request goes out.
     */
    String image_path;
    int type_id;
    /**
     * Rows shown by the list; each reply is merged into it, and onFirstUserVisible uses a non-null
     * value as the sign that setup has already run.
     */
    protected List<HomeGoodsDatas> datas;
    /**
     * Request id given to addRequestQueue and matched in both response callbacks to pick out this
     * request's replies.
     */
    private final int REQUEST_Goods_DATAS = 0;
    private HtitleGoodsAdapter htitleGoodsAdapter;
    private XRecyclerView recyclerView_food;
    private int refreshTime = 0;
    /**
     * Load-more calls since the last refresh; onRefresh sets it back to 0, and onLoadMore uses it
     * to end the list on the third call.
     */
    private int times = 0;
    /**
     * Holds the current page and page size; built with 10, and updataPage changes it before each
     * request sent through refreshDatas.
     */
    private PageLoadUtil pageLoadUtil = new PageLoadUtil(10);


    public Hm_digtalFragment() {
        // Required empty public constructor
        
    }
    /**
     * Returns a fragment with no arguments bundle, unlike newInstance.
     */
    public static Hm_digtalFragment getInstance(){
        return new Hm_digtalFragment();
    }

    /**
     * Arguments set with setArguments are kept when the system recreates the fragment.
     */
    public static Hm_digtalFragment newInstance(String param1, String param2) {
        Hm_digtalFragment fragment = new Hm_digtalFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_hm_digtal,container,false);
        imageView_food = view.findViewById(R.id.imageView_food);
        recyclerView_food = view.findViewById(R.id.recyclerview_food);

        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing key gives type 0 and an empty image path.
        SharedPreferences preferences = getActivity().getSharedPreferences("ban", Context.MODE_PRIVATE);
        // The keys ending in 4 belong to this screen; Hm_drinkFragment reads type_id10 and
        // img_path10 from the same preferences file.
        type_id = preferences.getInt("type_id4",0);
        image_path = preferences.getString("img_path4","");
        datas = new ArrayList<>();
        Glide.with(context).load(image_path).into(imageView_food);
        recyclerView_food.setLayoutManager(new LinearLayoutManager(getActivity()));
        // datas must be created first so that the adapter receives the new list and not null.
        htitleGoodsAdapter = new HtitleGoodsAdapter(datas,getActivity());
        recyclerView_food.setAdapter(htitleGoodsAdapter);
        // Row taps and buy taps do the same thing; position indexes datas directly, so the
        // adapter's rows must stay in step with that list.
        htitleGoodsAdapter.setOnItemClickListener(new HtitleGoodsAdapter.OnItemClickLiestener() {
            @Override
            public void OnItemClick(int position) {
                Intent intent_detail = new Intent(context, GoodsDetailActitvivty.class);
                intent_detail.putExtra("id",datas.get(position).getId());
                startActivity(intent_detail);
            }
        });
        htitleGoodsAdapter.setOnItemClickbuyListener(new HtitleGoodsAdapter.OnItemBuyClickLiestener() {
            @Override
            public void OnItemClick(int position) {
                Intent intent_detail = new Intent(context, GoodsDetailActitvivty.class);
                intent_detail.putExtra("id",datas.get(position).getId());
                startActivity(intent_detail);
            }
        });
        // XRecyclerView calls onRefresh on a pull-down and onLoadMore when the end is reached;
        // each one defers its work by one second through a Handler on the calling thread's looper.
        recyclerView_food.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshTime++;
                // Resetting the counter gives the list two plain load-mores again after each
                // refresh.
                times = 0;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Asks for page 1 through pageLoadUtil, which then merges the reply in
                        // pageLoadUtil.handleDatas.
                        refreshDatas(true,true);
                        // onResponseSuccess merges the reply and redraws the list again.
                        htitleGoodsAdapter.notifyDataSetChanged();
                        recyclerView_food.refreshComplete();
                    }
                },1000);

            }

            @Override
            public void onLoadMore() {
                // times is read before it is incremented. After a refresh, calls one and two
                // (times 0 and 1) only load the next page. Call three (times 2) and any later call
                // also mark the list as having no more.
                if (times<2){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView_food.loadMoreComplete();
                            refreshDatas(false,true);
                            recyclerView_food.loadMoreComplete();
                            htitleGoodsAdapter.notifyDataSetChanged();
                        }
                    },1000);
                }else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshDatas(false,true);
                            htitleGoodsAdapter.notifyDataSetChanged();
                            // Tells XRecyclerView that the end of the list is reached after this
                            // third load.
                            recyclerView_food.setNoMore(true);

                        }
                    },1000);
                }
                times++;
            }
        });
        // First page: isRefresh is false, so no progress bar is shown.
        refreshDatas(false,true);


    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void onFirstUserVisible() {
        if (datas != null) return; // initData has already set the page up and asked for page 1
        SharedPreferences preferences = getActivity().getSharedPreferences("ban", Context.MODE_PRIVATE);
        type_id = preferences.getInt("type_id4",0);
        image_path = preferences.getString("img_path4","");
        datas = new ArrayList<>();
        Glide.with(context).load(image_path).into(imageView_food);
        recyclerView_food.setLayoutManager(new LinearLayoutManager(getActivity()));
        htitleGoodsAdapter = new HtitleGoodsAdapter(datas,getActivity());
        recyclerView_food.setAdapter(htitleGoodsAdapter);
        htitleGoodsAdapter.setOnItemClickListener(new HtitleGoodsAdapter.OnItemClickLiestener() {
            @Override
            public void OnItemClick(int position) {
                Intent intent_detail = new Intent(context, GoodsDetailActitvivty.class);
                intent_detail.putExtra("id",datas.get(position).getId());
                startActivity(intent_detail);
            }
        });
        htitleGoodsAdapter.setOnItemClickbuyListener(new HtitleGoodsAdapter.OnItemBuyClickLiestener() {
            @Override
            public void OnItemClick(int position) {
                Intent intent_detail = new Intent(context, GoodsDetailActitvivty.class);
                intent_detail.putExtra("id",datas.get(position).getId());
                startActivity(intent_detail);
            }
        });
        // Unlike initData's listener, this refresh asks for page 1 with size 20 directly and
        // leaves pageLoadUtil's page unchanged, so the next load-more continues from that page.
        recyclerView_food.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshTime++;
                times = 0;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestGoodsDatas(1,20);
                        htitleGoodsAdapter.notifyDataSetChanged();
                        recyclerView_food.refreshComplete();
                    }
                },1000);

            }

            @Override
            public void onLoadMore() {
                if (times<2){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView_food.loadMoreComplete();
                            refreshDatas(false,true);
                            recyclerView_food.loadMoreComplete();
                            htitleGoodsAdapter.notifyDataSetChanged();
                        }
                    },1000);
                }else {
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
        // First page of this type, requested without the progress bar.
        refreshDatas(false,true);


    }


    /**
     * updataPage runs before the page is read, so the request always uses the updated page. The
     * progress bar shows only when both flags are true, as on a refresh.
     */
    public void refreshDatas(boolean isRefresh, boolean isShowProgress) {
        if (pageLoadUtil != null) {
            pageLoadUtil.updataPage(isRefresh);
            if (isRefresh && isShowProgress) {
                baseActivity.showProgressBar(this);
            }
            requestGoodsDatas(pageLoadUtil.getCurrentPage(), pageLoadUtil.getPageSize());
        }
    }
    /**
     * Builds a list request for one page of this fragment's goods type and queues it on
     * baseActivity under REQUEST_Goods_DATAS; the replies are matched by that id in
     * onResponseSuccess and onResponseFailure.
     */
    private void requestGoodsDatas(int currentPage, int pageSize) {
        GoodsListRequest<HomeGoodsDatas, MamaHaoServerError> req = new GoodsListRequest<>(context, "", this, HomeGoodsDatas.class);
        req.setParam("apiCode", "_goods_001");
        req.setParam("text","");
        req.setParam("area", "杭州");
        // type_id is 0 when the preference is missing, and that 0 is sent as it is.
        req.setParam("type", Integer.toString(type_id));
        req.setParam("page", String.valueOf(currentPage));
        req.setParam("size", String.valueOf(pageSize));
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        // The token is computed from the params set so far, so any param the token must cover has
        // to be set above this line; only the token itself comes after.
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
       baseActivity.addRequestQueue(req, REQUEST_Goods_DATAS,new ReqTag.Builder().handleSimpleRes(true));
    }


    @Override
    public void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        switch (tag.getReqId()){
            case REQUEST_Goods_DATAS :
                // Unchecked cast: if data is not a List, this line throws ClassCastException.
                List<HomeGoodsDatas> newDatas = (List<HomeGoodsDatas>) data;
                // A null or empty reply for page 1 is treated as "no goods of this type" and shows
                // the blank page; an empty later page shows nothing new.
                if (pageLoadUtil.getCurrentPage() == 1 && (newDatas == null || newDatas.size() == 0)) {
                    baseActivity.showBlankPage(null, R.drawable.img_error_page_search, getString(R.string.empty_list_goods), null, -1);
                }
                // The merge still runs after the blank page is shown, with newDatas possibly null
                // or empty.
                pageLoadUtil.handleDatas(datas, newDatas);
                htitleGoodsAdapter.notifyDataSetChanged();
                Log.e(TAG, "onResponseSuccess: ------------okokokokok-------------------");
        }
    }

    @Override
    protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
        super.onResponseFailure(tag, error, clientError);
        switch (tag.getReqId()){
            case REQUEST_Goods_DATAS :
                // On failure the error is only logged, and the list keeps the rows it already has.
                Log.e(TAG, "------------onResponseFailure: --------------"+clientError );
        }
    }

    /**
     * Forwards the uri only when a listener is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener so that the detached fragment no longer refers to it.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
