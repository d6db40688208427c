/*
 * Shows a goods list for one category under a banner, using the "type_id5" and "img_path5" entries
 * of the "ban" preferences. Setup runs in initData, and also in onFirstUserVisible if datas is
 * still null there. Each setup wires the adapter, the click handlers and the refresh listeners,
 * then loads through refreshDatas. Requests use pageLoadUtil's page and size, and
 * onResponseSuccess passes each reply to pageLoadUtil.handleDatas together with the datas list the
 * adapter draws from. Refresh and load more post their work after 1000 ms, and the times counter
 * decides when setNoMore is called.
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

//玩乐
public class Hm_playFragment extends BaseFragment {
    private int refreshTime = 0;
    /**
     * Counts load-more gestures since the last refresh. onRefresh resets it to 0, and onLoadMore
     * calls setNoMore once it reaches 2.
     */
    private int times = 0;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "Hm_playFragment";
    private ImageView imageView_food;
    private XRecyclerView recyclerView_food;
    private String mParam1;
    private String mParam2;
    String image_path;
    int type_id;
    /**
     * Set to a new list by whichever setup runs and shared with the adapter. onFirstUserVisible
     * treats a non-null value as proof that setup has already happened.
     */
    protected List<HomeGoodsDatas> datas;
    /**
     * Request id given to addRequestQueue and matched through tag.getReqId() in both response
     * callbacks.
     */
    private final int REQUEST_Goods_DATAS = 0x00;
    /**
     * Built with 10. requestGoodsDatas reads both page number and page size from it.
     */
    private PageLoadUtil pageLoadUtil = new PageLoadUtil(10);
    private HtitleGoodsAdapter htitleGoodsAdapter;
    /**
     * Returns a fragment with no arguments bundle, unlike newInstance below.
     */
    public static Hm_playFragment getInstance() {
        return new Hm_playFragment();

    }

    public static Hm_playFragment newInstance(String param1, String param2) {
        // Stores the two strings in the arguments bundle under ARG_PARAM1 and ARG_PARAM2.
        Hm_playFragment fragment = new Hm_playFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_hm_play, container, false);
        imageView_food = (ImageView) view.findViewById(R.id.imageView_food);
        recyclerView_food = (XRecyclerView) view.findViewById(R.id.recyclerview_food);
        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both keys are read with defaults, so a missing category id becomes 0 and a missing
        // banner path an empty string.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("ban", Context.MODE_PRIVATE);
        type_id = sharedPreferences.getInt("type_id5", 0);
        image_path = sharedPreferences.getString("img_path5", "");
        // Assigning datas here is what makes onFirstUserVisible skip its own setup afterwards.
        datas = new ArrayList<>();
        Glide.with(context).load(image_path).into(imageView_food);
        recyclerView_food.setLayoutManager(new LinearLayoutManager(getActivity()));
        htitleGoodsAdapter = new HtitleGoodsAdapter(datas, getActivity());
        recyclerView_food.setAdapter(htitleGoodsAdapter);
        htitleGoodsAdapter.setOnItemClickListener(new HtitleGoodsAdapter.OnItemClickLiestener() {
            @Override
            public void OnItemClick(int position) {
                Intent intent_detail = new Intent(context, GoodsDetailActitvivty.class);
                // position indexes datas directly. It matches the row order because the adapter
                // was built on this same list.
                intent_detail.putExtra("id", datas.get(position).getId());
                startActivity(intent_detail);
            }
        });
        // The buy button opens the same detail screen, with the same id extra, as a plain item
        // click.
        htitleGoodsAdapter.setOnItemClickbuyListener(new HtitleGoodsAdapter.OnItemBuyClickLiestener() {
            @Override
            public void OnItemClick(int position) {
                Intent intent_detail = new Intent(context, GoodsDetailActitvivty.class);
                intent_detail.putExtra("id", datas.get(position).getId());
                startActivity(intent_detail);
            }
        });
        recyclerView_food.setLoadingListener(new XRecyclerView.LoadingListener() {
            // 刷新
            @Override
            public void onRefresh() {
                refreshTime++;
                // Resetting times lets load more fetch normally twice again after a refresh.
                times = 0;
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Goes to page 1 through pageLoadUtil.
                        refreshDatas(true, true);
                        htitleGoodsAdapter.notifyDataSetChanged();
                        recyclerView_food.refreshComplete();
                    }

                }, 1000);
            }

            // 加载更多
            @Override
            public void onLoadMore() {
                // With times at 0 and 1 the next page is fetched normally. On the third gesture
                // (times 2) and after, a page is still requested and then setNoMore(true) stops
                // further load-more calls.
                if (times < 2) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            recyclerView_food.loadMoreComplete();
                            refreshDatas(false, true);
                            recyclerView_food.loadMoreComplete();
                            htitleGoodsAdapter.notifyDataSetChanged();
                        }
                    }, 1000);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            refreshDatas(false, true);
                            htitleGoodsAdapter.notifyDataSetChanged();
                            recyclerView_food.setNoMore(true);
                        }
                    }, 1000);
                }
                // Incremented when the gesture happens, not when the delayed work runs, so the
                // count follows gestures.
                times++;
            }
        });


        // Starts the initial load through pageLoadUtil. Because isRefresh is false, no progress
        // bar is shown.
        refreshDatas(false, true);
    }

    /**
     * The initData setup, run only when initData has not set the page up already.
     */
    @Override
    protected void onFirstUserVisible() {
        // A non-null datas means initData already built the list and listeners. Running again
        // would replace the adapter and send a second initial request.
        if (datas != null) return;
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("ban", Context.MODE_PRIVATE);
        // Same keys as initData, so both setup paths show the same category and banner.
        type_id = sharedPreferences.getInt("type_id5", 0);
        image_path = sharedPreferences.getString("img_path5", "");
        datas = new ArrayList<>();
        Glide.with(context).load(image_path).into(imageView_food);
        recyclerView_food.setLayoutManager(new LinearLayoutManager(getActivity()));
        htitleGoodsAdapter = new HtitleGoodsAdapter(datas, getActivity());
        recyclerView_food.setAdapter(htitleGoodsAdapter);
        htitleGoodsAdapter.setOnItemClickListener(new HtitleGoodsAdapter.OnItemClickLiestener() {
            @Override
            public void OnItemClick(int position) {
                Intent intent_detail = new Intent(context, GoodsDetailActitvivty.class);
                intent_detail.putExtra("id", datas.get(position).getId());
                startActivity(intent_detail);
            }
        });
        htitleGoodsAdapter.setOnItemClickbuyListener(new HtitleGoodsAdapter.OnItemBuyClickLiestener() {
            @Override
            public void OnItemClick(int position) {
                Intent intent_detail = new Intent(context, GoodsDetailActitvivty.class);
                intent_detail.putExtra("id", datas.get(position).getId());
                startActivity(intent_detail);
            }
        });
        recyclerView_food.setLoadingListener(new XRecyclerView.LoadingListener() {
            // 刷新
            @Override
            public void onRefresh() {
                refreshTime++;
                times = 0;
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // This refresh asks for page 1 with size 10 directly rather than through
                        // refreshDatas. pageLoadUtil's page is therefore not moved and no progress
                        // bar is shown; onResponseSuccess still reads pageLoadUtil's current page
                        // when the reply comes in.
                        requestGoodsDatas(1, 10);
                        htitleGoodsAdapter.notifyDataSetChanged();
                        recyclerView_food.refreshComplete();
                    }

                }, 1000);
            }

            // 加载更多
            @Override
            public void onLoadMore() {
                // Same rule as in initData: two normal fetches, then each further gesture fetches
                // and marks the list as finished.
                if (times < 2) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            recyclerView_food.loadMoreComplete();
                            refreshDatas(false, true);
                            recyclerView_food.loadMoreComplete();
                            htitleGoodsAdapter.notifyDataSetChanged();
                        }
                    }, 1000);
                } else {
                    new Handler().postDelayed(new Runnable() {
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


        // Initial load for this setup path, reached only when initData had not already run it.
        refreshDatas(false, true);
    }

    /**
     * Updates pageLoadUtil's page according to isRefresh and shows the progress bar only when both
     * flags are true. It then requests that page with pageLoadUtil's size; with a null
     * pageLoadUtil nothing is sent.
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
    protected void processClick(View v) {

    }

    private void requestGoodsDatas(int currentPage, int pageSize) {
        GoodsListRequest<HomeGoodsDatas, MamaHaoServerError> req = new GoodsListRequest<HomeGoodsDatas, MamaHaoServerError>(
                context, "", this, HomeGoodsDatas.class);
        // The parameters are a fixed api code, empty search text, a fixed area, the category from
        // type_id, and the page and size passed in.
        req.setParam("apiCode", "_goods_001");
        req.setParam("text", "");
        req.setParam("area", "杭州");
        req.setParam("type", Integer.toString(type_id));
        req.setParam("page", String.valueOf(currentPage));
        req.setParam("size", String.valueOf(pageSize));
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        // The token is computed from the parameters already set, so a parameter added after this
        // call would not be covered.
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        // Queued on the host activity under REQUEST_Goods_DATAS, which the callbacks below switch
        // on.
        baseActivity.addRequestQueue(req, REQUEST_Goods_DATAS, new ReqTag.Builder()
                .handleSimpleRes(true));
    }

    @Override
    public void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        switch (tag.getReqId()) {
            case REQUEST_Goods_DATAS:
                @SuppressWarnings("unchecked")
                List<HomeGoodsDatas> newDatas = (List<HomeGoodsDatas>) data;
                // Only on page 1, as pageLoadUtil reports it, does a null or empty reply show the
                // blank-page view. Empty later pages do not.
                if (pageLoadUtil.getCurrentPage() == 1) {
                    if (newDatas == null || newDatas.size() == 0) {
                        baseActivity.showBlankPage(null, R.drawable.img_error_page_search,
                                getString(R.string.empty_list_goods),
                                null, -1);
                    }
                }
                // Hands pageLoadUtil the shared datas list and the new page. The adapter holds the
                // same list, so the notify below redraws from it.
                pageLoadUtil.handleDatas(datas, newDatas);
                htitleGoodsAdapter.notifyDataSetChanged();
                Log.e(TAG, "onResponseSuccess: ------------okokokokok-------------------" );
                break;

        }
    }

    @Override
    protected void onResponseFailure(ReqTag tag, MamaHaoServerError error,
                                     AbstractRequest.MamaHaoError clientError) {
        super.onResponseFailure(tag, error, clientError);
        switch (tag.getReqId()) {
            case REQUEST_Goods_DATAS:
                // After the base class has handled the failure, a failed goods request is only
                // logged.
                Log.e(TAG, "------------onResponseFailure: --------------" + clientError);
                break;

        }

    }
    private OnFragmentInteractionListener mListener;
    public void onButtonPressed(Uri uri) {
        // The uri is forwarded only when a listener is set; onDetach resets it to null.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener keeps onButtonPressed from reaching a host the fragment is no
        // longer attached to.
        mListener = null;
    }
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
