/*
 * Shows a banner and a paged goods list for the type stored under type_id10 and img_path10 in the
 * "ban" preferences, the same way Hm_digtalFragment does with its own keys. initData is empty
 * here, and onFirstUserVisible does all of the setup before asking for the first page. Requests go
 * from refreshDatas through pageLoadUtil to requestGoodsDatas, which queues them on baseActivity
 * under REQUEST_GOODS_DATAS. onResponseSuccess merges each reply into datas and redraws the list.
 * context is a field set in initView, so initView must run before onFirstUserVisible uses it for
 * Glide, the intents and the requests.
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

public class Hm_drinkFragment extends BaseFragment {
    /**
     * Bundle keys under which newInstance stores its two string arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG ="Hm_drinkFragment";
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private ImageView imageView_food;

    /**
     * Banner path and goods type read in onFirstUserVisible; type_id becomes the request's type
     * param.
     */
    String image_path;
    int type_id;
    /**
     * Created only in onFirstUserVisible and null until then; the tap listeners and
     * onResponseSuccess read it.
     */
    protected List<HomeGoodsDatas> datas;
    /**
     * Request id matched in both response callbacks.
     */
    private final int REQUEST_GOODS_DATAS = 0;
    private HtitleGoodsAdapter htitleGoodsAdapter;
    private XRecyclerView recyclerView_food;
    /**
     * Load-more calls since the last refresh; after three of them the list is marked as having no
     * more.
     */
    private int times = 0;
    private int refreshTime = 0;
    /**
     * Current page and page size, built with 10 and changed by updataPage before each request.
     */
    private PageLoadUtil pageLoadUtil = new PageLoadUtil(10);
    /**
     * The host activity, set in initView; it stays null until initView has run.
     */
    private Context context;


    public Hm_drinkFragment() {
        // Required empty public constructor

    }
    public static Hm_drinkFragment getInstance(){
        return new Hm_drinkFragment();
    }

    /**
     * Arguments set with setArguments are kept when the system recreates the fragment.
     */
    public static Hm_drinkFragment newInstance(String param1, String param2) {
        Hm_drinkFragment fragment = new Hm_drinkFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_hm_drink,container,false);
        imageView_food = view.findViewById(R.id.imageView_food);
        recyclerView_food = view.findViewById(R.id.recyclerview_food);
        // Captured here so that every later use of context refers to the activity hosting this
        // view.
        context = getActivity();

        return view;
    }

    /**
     * Left empty because all setup happens in onFirstUserVisible.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onFirstUserVisible() {
        SharedPreferences preferences = getActivity().getSharedPreferences("ban", Context.MODE_PRIVATE);
        // A missing key gives type 0 and an empty image path.
        type_id = preferences.getInt("type_id10",0);
        // These keys differ from Hm_digtalFragment's type_id4 and img_path4, so each fragment
        // lists its own type.
        image_path = preferences.getString("img_path10","");
        // Must exist before the adapter is built so that the adapter receives this list.
        datas = new ArrayList<>();
        Glide.with(context).load(image_path).into(imageView_food);
        recyclerView_food.setLayoutManager(new LinearLayoutManager(getActivity()));
        htitleGoodsAdapter = new HtitleGoodsAdapter(datas,getActivity());
        recyclerView_food.setAdapter(htitleGoodsAdapter);
        // Both tap handlers open the detail screen with the id of the item at the tapped position
        // in datas.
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
        recyclerView_food.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshTime++;
                // Resetting the counter allows two plain load-mores again after a refresh.
                times = 0;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Pull-to-refresh goes through refreshDatas with isRefresh true, so
                        // pageLoadUtil starts again from page 1.
                        refreshDatas(true,true);
                        htitleGoodsAdapter.notifyDataSetChanged();
                        recyclerView_food.refreshComplete();
                    }
                },1000);

            }

            @Override
            public void onLoadMore() {
                // times 0 and 1 only load the next page; at times 2 and later the list is also
                // marked as having no more.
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
                            // Marks the end of the list after the third load-more since the last
                            // refresh.
                            recyclerView_food.setNoMore(true);

                        }
                    },1000);
                }
                times++;
            }
        });
        // First page, requested without the progress bar because isRefresh is false.
        refreshDatas(false,true);


    }

    @Override
    protected void processClick(View v) {

    }
    /**
     * Lets updataPage move the page before it is read, and shows the progress bar only for a
     * refresh that asks for it; load-more passes isRefresh false.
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
     * Builds a list request for one page of type_id's goods and queues it under
     * REQUEST_GOODS_DATAS.
     */
    private void requestGoodsDatas(int currentPage, int pageSize) {
        GoodsListRequest<HomeGoodsDatas, MamaHaoServerError> req = new GoodsListRequest<>(context, "", this, HomeGoodsDatas.class);
        req.setParam("apiCode", "_goods_001");
        req.setParam("text","");
        req.setParam("area", "杭州");
        req.setParam("type", Integer.toString(type_id));
        req.setParam("page", String.valueOf(currentPage));
        req.setParam("size", String.valueOf(pageSize));
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        // The token covers only the params set above this line, so any new param must be added
        // before it.
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        baseActivity.addRequestQueue(req, REQUEST_GOODS_DATAS,new ReqTag.Builder().handleSimpleRes(true));
    }
    @Override
    public void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        switch (tag.getReqId()){
            case REQUEST_GOODS_DATAS :
                // Unchecked cast; data that is not a List throws ClassCastException here.
                List<HomeGoodsDatas> newDatas = (List<HomeGoodsDatas>) data;
                // An empty or null first page shows the blank page; later empty pages add nothing.
                if (pageLoadUtil.getCurrentPage() == 1 && (newDatas == null || newDatas.size() == 0)) {
                    baseActivity.showBlankPage(null, R.drawable.img_error_page_search, getString(R.string.empty_list_goods), null, -1);
                }
                pageLoadUtil.handleDatas(datas, newDatas);
                htitleGoodsAdapter.notifyDataSetChanged();
                Log.e(TAG, "onResponseSuccess: ------------okokokokok-------------------");
        }
    }

    @Override
    protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
        super.onResponseFailure(tag, error, clientError);
        switch (tag.getReqId()){
            case REQUEST_GOODS_DATAS :
                // Failures are only logged, and the rows already shown stay as they are.
                Log.e(TAG, "------------onResponseFailure: --------------"+clientError );
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener reference once the fragment is detached.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
