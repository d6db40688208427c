/*
 * Shows a goods list for one category under a banner image. The category id and banner path are
 * read from the "ban" preferences when the page first becomes visible. Each load goes through
 * refreshDatas, which moves pageLoadUtil's page and calls requestGoodsDatas. The reply reaches
 * onResponseSuccess, which passes it to pageLoadUtil.handleDatas along with the datas list the
 * adapter also holds. Pull to refresh and load more post their work after 1000 ms, and the times
 * counter decides when the list is marked as having no more pages; both item clicks and buy clicks
 * open the goods detail screen with the tapped item's id.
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

public class Hm_lifegFragment extends BaseFragment {
    private int refreshTime = 0;
    /**
     * Counts load-more gestures since the last refresh. onRefresh resets it to 0, and onLoadMore
     * switches to calling setNoMore once it reaches 2.
     */
    private int times = 0;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "Hm_lifegFragment";
    private ImageView imageView_food;
    private XRecyclerView recyclerView_food;
    private String mParam1;
    private String mParam2;
    String image_path;
    int type_id;
    /**
     * Null until onFirstUserVisible creates it. The same list is given to the adapter, so
     * pageLoadUtil.handleDatas, the click handlers and the adapter all work on one list.
     */
    protected List<HomeGoodsDatas> datas;
    /**
     * Request id given to addRequestQueue and matched again through tag.getReqId() in both
     * response callbacks.
     */
    private final int REQUEST_Goods_DATAS = 0x00;
    /**
     * Built with 10. requestGoodsDatas takes both its page number and its page size from this
     * object.
     */
    private PageLoadUtil pageLoadUtil = new PageLoadUtil(10);
    private HtitleGoodsAdapter htitleGoodsAdapter;
    /**
     * Returns a fragment with no arguments bundle, unlike newInstance.
     */
    public static Hm_lifegFragment getInstance() {
        return new Hm_lifegFragment();

    }
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_hm_lifeg, container, false);
        imageView_food = (ImageView) view.findViewById(R.id.imageView_food);
        recyclerView_food = (XRecyclerView) view.findViewById(R.id.recyclerview_food);
        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onFirstUserVisible() {
        // Both keys are read with defaults, so a missing category id gives 0 and a missing banner
        // path gives an empty string.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("ban", Context.MODE_PRIVATE);
        type_id = sharedPreferences.getInt("type_id2", 0);
        image_path = sharedPreferences.getString("img_path2", "");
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
        // The buy button leads to the same detail screen, with the same id extra, as a plain item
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
                // Resetting times means that after a refresh, load more again fetches normally
                // twice before the list is marked as finished.
                times = 0;
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // This asks for page 1 through pageLoadUtil.
                        refreshDatas(true, true);
                        htitleGoodsAdapter.notifyDataSetChanged();
                        recyclerView_food.refreshComplete();
                    }

                }, 1000);
            }

            // 加载更多
            @Override
            public void onLoadMore() {
                // With times at 0 and 1 the next page is loaded normally. From the third gesture
                // on (times 2 or more), a page is still requested and the list is then marked as
                // having no more items.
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
        // Starts the initial load through pageLoadUtil. Because isRefresh is false, no progress
        // bar is shown.
        refreshDatas(false, true);
    }

    /**
     * Updates pageLoadUtil's page according to isRefresh and shows the progress bar only when both
     * flags are true. It then requests that page with pageLoadUtil's size; nothing is sent if
     * pageLoadUtil is null.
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
        // The request carries a fixed api code, empty search text, a fixed area, the category from
        // type_id, and the page and size passed in.
        req.setParam("apiCode", "_goods_001");
        req.setParam("text", "");
        req.setParam("area", "杭州");
        req.setParam("type", Integer.toString(type_id));
        req.setParam("page", String.valueOf(currentPage));
        req.setParam("size", String.valueOf(pageSize));
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        // The token is computed from the parameters set so far. Any new parameter must be set
        // above this call to be covered by it.
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        // Queued on the host activity with REQUEST_Goods_DATAS as its id, which is the value both
        // callbacks below switch on.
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
                // Only on page 1 does a null or empty reply bring up the blank-page view. Later
                // pages that come back empty do not.
                if (pageLoadUtil.getCurrentPage() == 1) {
                    if (newDatas == null || newDatas.size() == 0) {
                        baseActivity.showBlankPage(null, R.drawable.img_error_page_search,
                                getString(R.string.empty_list_goods),
                                null, -1);
                    }
                }
                // pageLoadUtil receives the shared datas list together with the new page. The
                // adapter holds that same list, so the notify below redraws from it.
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
    /**
     * Stores the two strings in the arguments bundle under ARG_PARAM1 and ARG_PARAM2.
     */
    public static Hm_lifegFragment newInstance(String param1, String param2) {
        Hm_lifegFragment fragment = new Hm_lifegFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    public Hm_lifegFragment() {
        // Required empty public constructor
    }
    public void onButtonPressed(Uri uri) {
        // The uri is forwarded only when a listener is set; onDetach clears it.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener keeps onButtonPressed from calling a host the fragment is no
        // longer attached to.
        mListener = null;
    }
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
