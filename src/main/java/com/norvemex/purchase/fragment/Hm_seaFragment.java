/*
 * Shows a scrolling goods list for one category, with a header image above it. initData reads the
 * category id and image URL from the private "ban" preferences under type_id8 and img_path8, then
 * builds the list with HtitleGoodsAdapter over the shared datas list, and then asks for the first
 * page. refreshDatas moves pageLoadUtil to the next page and calls requestGoodsDatas, which queues
 * a signed request through baseActivity. onResponseSuccess later hands the new page to
 * pageLoadUtil.handleDatas together with datas, then tells the adapter to redraw. Pull-to-refresh
 * and load-more wait 1000 ms, then go through refreshDatas, so initData must run before any of
 * these paths.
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

public class Hm_seaFragment extends BaseFragment {

    private int refreshTime = 0;
    /**
     * Counts load-more calls since the last pull-to-refresh, which resets it to 0; the value
     * decides whether the next load-more also sets no-more.
     */
    private int times = 0;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Category id sent as the "type" request parameter; it is 0 when the preference key is
     * missing.
     */
    int type_id;
    String image_path;

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    private ImageView imageView_food;
    private XRecyclerView recyclerView_food;

    private HtitleGoodsAdapter htitleGoodsAdapter;
    /**
     * This is the list given to the adapter when it is created; the code changes it in place,
     * through clear and handleDatas, and then calls notifyDataSetChanged.
     */
    protected List<HomeGoodsDatas> datas;
    private static final String TAG = "Hm_seaFragment";

    /**
     * Request id passed to addRequestQueue and matched again through tag.getReqId() in both
     * response handlers.
     */
    private final int REQUEST_Goods_DATAS = 0;

    /**
     * Page size of 10, for the first load, refresh and load-more.
     */
    private PageLoadUtil pageLoadUtil = new PageLoadUtil(10);

    /**
     * Sets no arguments, so onCreate leaves mParam1 and mParam2 null.
     */
    public static Hm_seaFragment getInstance() {
        return new Hm_seaFragment();
    }

    public Hm_seaFragment() {
        // Required empty public constructor
    }

    /**
     * Moves pageLoadUtil's page according to isRefresh, then requests the page and size it
     * reports. The progress bar appears only when both flags are true, as on a refresh.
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

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_hm_sea, container, false);
        imageView_food = view.findViewById(R.id.imageView_food);
        recyclerView_food = view.findViewById(R.id.recyclerview_food);
        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // If the keys are missing, the defaults are type 0 and an empty image path.
        SharedPreferences preferences = getActivity().getSharedPreferences("ban", Context.MODE_PRIVATE);
        type_id = preferences.getInt("type_id8", 0);
        image_path = preferences.getString("img_path8", "");
        datas = new ArrayList<>();
        Glide.with(context)
                .load(image_path)
                .into(imageView_food);
        recyclerView_food.setLayoutManager(new LinearLayoutManager(getActivity()));
        htitleGoodsAdapter = new HtitleGoodsAdapter(datas, getActivity());
        recyclerView_food.setAdapter(htitleGoodsAdapter);
        // The position indexes datas directly to get the id that the detail screen receives as
        // "id".
        htitleGoodsAdapter.setOnItemClickListener(new HtitleGoodsAdapter.OnItemClickLiestener() {
            @Override
            public void OnItemClick(int position) {
                Intent intent_detail = new Intent(context, GoodsDetailActitvivty.class);
                intent_detail.putExtra("id",datas.get(position).getId());
                startActivity(intent_detail);
            }
        });

        // The buy action opens the same detail screen as a row click, with the same id.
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
                // Resetting times here lets load-more run its two normal rounds again after a
                // refresh.
                times = 0;
                // The Handler is bound to the looper of the calling thread, and the body runs
                // after 1000 ms.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Runs after a 1000 ms delay. It empties the list, then asks for page 1
                        // through pageLoadUtil.
                        datas.clear();
                        refreshDatas(true,true);
                        // The request is asynchronous, so this redraw shows the cleared list;
                        // onResponseSuccess redraws again when page 1 arrives.
                        htitleGoodsAdapter.notifyDataSetChanged();
                        recyclerView_food.refreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                // after two load-more rounds the list is marked as having no more items
                if (times < 2) {
                    // Example: the first load-more sees times 0 and the second sees 1, so both
                    // come here; the third sees 2 and goes to the else branch.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            recyclerView_food.loadMoreComplete();
                            // Passing false for isRefresh means no progress bar, even though
                            // isShowProgress is true.
                            refreshDatas(false,true);
                            recyclerView_food.loadMoreComplete();
                            htitleGoodsAdapter.notifyDataSetChanged();
                        }
                    }, 1000);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            refreshDatas(false,true);
                            htitleGoodsAdapter.notifyDataSetChanged();
                            recyclerView_food.setNoMore(true);
                        }
                    }, 1000);
                }
                // The count goes up when load-more is called, not when the delayed runnable runs.
                times++;
            }
        });

        // This is the first load; isRefresh is false, so no progress bar appears.
        refreshDatas(false,true);
    }

    @Override
    protected void processClick(View v) {

    }

    private void requestGoodsDatas(int currentPage, int pageSize) {
        GoodsListRequest<HomeGoodsDatas, MamaHaoServerError> req = new GoodsListRequest<>(context, "", this, HomeGoodsDatas.class);
        req.setParam("apiCode", "_goods_001");
        req.setParam("text", "");
        req.setParam("area", "杭州");
        req.setParam("type", Integer.toString(type_id));
        // The page and size come from pageLoadUtil through refreshDatas, which is 10 per page
        // here.
        req.setParam("page", String.valueOf(currentPage));
        req.setParam("size", String.valueOf(pageSize));
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        // The token is computed from the parameters set so far, so it has to come after all of
        // them.
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        // Because the request is queued with REQUEST_Goods_DATAS, its result comes back to the
        // handlers below under that id.
        baseActivity.addRequestQueue(req, REQUEST_Goods_DATAS, new ReqTag.Builder().handleSimpleRes(true));
    }

    @Override
    public void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);

        switch (tag.getReqId()) {
            case REQUEST_Goods_DATAS: {
                List<HomeGoodsDatas> newDatas = (List<HomeGoodsDatas>) data;
                // The blank page is shown only when page 1 comes back null or empty; an empty
                // later page adds nothing and shows no blank page.
                if (pageLoadUtil.getCurrentPage() == 1 && (newDatas == null || newDatas.size() == 0)) {
                    baseActivity.showBlankPage(null, R.drawable.img_error_page_search, getString(R.string.empty_list_goods), null, -1);
                }
                // The current list and the new page go to pageLoadUtil.handleDatas, and the
                // adapter then redraws from datas.
                pageLoadUtil.handleDatas(datas, newDatas);
                htitleGoodsAdapter.notifyDataSetChanged();
                Log.e(TAG, "onResponseSuccess: ------------okokokokok-------------------");
                break;
            }
        }
    }

    @Override
    protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
        super.onResponseFailure(tag, error, clientError);
        // On failure the request is only logged; datas and the list stay as they were.
        switch (tag.getReqId()) {
            case REQUEST_Goods_DATAS: {
                Log.e(TAG, "------------onResponseFailure: --------------" + clientError);
                break;
            }
        }
    }

    /**
     * The two values are stored in the arguments Bundle, and onCreate reads them back.
     */
    public static Hm_seaFragment newInstance(String param1, String param2) {
        Hm_seaFragment fragment = new Hm_seaFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment comes from getInstance or the bare constructor.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Passes uri on to mListener when one is set; otherwise nothing happens.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
