/*
 * Shows a paged, pull-to-refresh goods list with a header image, and sends both item taps and buy
 * taps to the goods detail screen. initView finds the views; onFirstUserVisible reads the category
 * and image path from the "ban" preferences, builds the adapter over datas, installs the refresh
 * and load-more listener and requests the first page. Each load passes through refreshDatas and
 * requestGoodsDatas into the host activity's request queue under REQUEST_Goods_DATAS, and the
 * result returns to onResponseSuccess, which shows a blank page when page 1 comes back empty and
 * then merges the page into datas through pageLoadUtil. A host listener can be reached through
 * onButtonPressed until onDetach clears it.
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

/**
 * Lists the goods of the category saved under "type_id3" in the "ban" preferences.
 * Use {@link Hm_beautyFragment#getInstance} or {@link Hm_beautyFragment#newInstance}
 * to create an instance of this fragment.
 */
public class Hm_beautyFragment extends BaseFragment {
    /**
     * Bundle keys under which newInstance stores its two strings as the fragment's arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG="Hm_beautyFragment";
    private int refreshTime = 0;
    /**
     * Load-more pulls since the last refresh; onRefresh resets it and onLoadMore uses it to decide
     * when to call setNoMore.
     */
    private int times = 0;

    private String mParam1;
    private String mParam2;
 /**
  * Target for the header image that Glide loads in onFirstUserVisible.
  */
 private ImageView imageView_food;
    /**
     * Sent as the request's "type" parameter; 0 when the preference key is absent.
     */
    int type_id;
    private XRecyclerView recyclerView_food;
    String image_path;
    /**
     * Created before the adapter and shared by the adapter, the click handlers and handleDatas.
     */
    protected List<HomeGoodsDatas> datas;
    private HtitleGoodsAdapter htitleGoodsAdapter;
    /**
     * Built at field initialization with 10, so it is ready before onFirstUserVisible first calls
     * refreshDatas.
     */
    private PageLoadUtil pageLoadUtil = new PageLoadUtil(10);

    /**
     * onButtonPressed forwards to it only while it is non-null; onDetach sets it back to null.
     */
    private OnFragmentInteractionListener mListener;

    public Hm_beautyFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Hm_beautyFragment.
     */
    public static Hm_beautyFragment newInstance(String param1, String param2) {
        Hm_beautyFragment fragment = new Hm_beautyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public static Hm_beautyFragment getInstance() {
        return new Hm_beautyFragment();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {

        // Inflated with attachToRoot false; the fragment machinery attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_hm_beauty, container, false);
      // context is not assigned here; the context used by Glide, the intents and the request is
      // the field inherited from the superclass.
      imageView_food=(ImageView)view.findViewById(R.id.imageView_food);
        recyclerView_food=(XRecyclerView)view.findViewById(R.id.recyclerview_food);

        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onFirstUserVisible() {

        // Category and header image are read from the keys ending in 3 of the "ban" preferences
        // rather than from the fragment's arguments.
        SharedPreferences preferences = getActivity().getSharedPreferences("ban", Context.MODE_PRIVATE);
        type_id = preferences.getInt("type_id3", 0);
        image_path = preferences.getString("img_path3", "");
        // A new list is made before the adapter is built, so the adapter and later merges work on
        // this same object.
        datas = new ArrayList<>();
        Glide.with(context).load(image_path).into(imageView_food);
        recyclerView_food.setLayoutManager(new LinearLayoutManager(getActivity()));

        htitleGoodsAdapter = new HtitleGoodsAdapter(datas, getActivity());
        recyclerView_food.setAdapter(htitleGoodsAdapter);
        // Item taps and buy taps behave alike: both open GoodsDetailActitvivty with the goods id
        // under "id", taken from datas at the tapped position.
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
            @Override
            public void onRefresh() {

                // times goes back to 0, so the next two load-more pulls take the first branch
                // again.
                refreshTime++;
                times = 0;
                // Runs after 1000 ms on a Handler tied to the calling thread's Looper;
                // refreshComplete follows right after the request is queued rather than waiting
                // for onResponseSuccess.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Asks for page 1 through pageLoadUtil, so the page-1 check in
                        // onResponseSuccess and the next load-more follow from it.
                        refreshDatas(true, true);
                        htitleGoodsAdapter.notifyDataSetChanged();
                        recyclerView_food.refreshComplete();


                    }
                }, 1000);


            }

            @Override
            public void onLoadMore() {
                // times is checked before the increment below: with times 0 and 1 the next page is
                // loaded; the third pull since a refresh (times 2) and every later one still
                // request a page, then call setNoMore(true).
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
                // Counted immediately, outside the delayed runnable, so each pull sees the count
                // left by the previous one even if its runnable has not run yet.
                times++;

            }
        });
        // First page request; isRefresh is false, so no progress bar appears for it.
        refreshDatas(false, true);
    }

    /**
     * Updates the page in pageLoadUtil, then requests it. The progress bar appears only when both
     * flags are true, as on a refresh.
     */
    public void refreshDatas(boolean isRefresh, boolean isShowProgress) {
        if (pageLoadUtil != null) {
            // The page is updated before it is read, so the request below uses the page updataPage
            // settled on for this refresh or load-more.
            pageLoadUtil.updataPage(isRefresh);
            if (isRefresh && isShowProgress) {
                // The progress bar is shown only when both flags are true, which in this class
                // happens only from onRefresh.
                baseActivity.showProgressBar(this);
            }
            requestGoodsDatas(pageLoadUtil.getCurrentPage(), pageLoadUtil.getPageSize());
        }

    }
    /**
     * Id 0 tags the goods request; both response callbacks handle only this id and let any other
     * fall through.
     */
    private final int REQUEST_Goods_DATAS = 0;
    private void requestGoodsDatas(int currentPage, int pageSize) {
        GoodsListRequest<HomeGoodsDatas, MamaHaoServerError> req = new GoodsListRequest<>(context, "", this, HomeGoodsDatas.class);
        req.setParam("apiCode", "_goods_001");

        req.setParam("text", "");
        req.setParam("area", "杭州");
        req.setParam("type", Integer.toString(type_id));
        req.setParam("page", String.valueOf(currentPage));
        req.setParam("size", String.valueOf(pageSize));
        // The user token comes from the application object and is sent with every page request.
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        // The token is computed from the parameter map as it is at this point, so all parameters
        // it should cover must be set above; one added afterwards is not part of this computation.
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        // Queued on the host activity under REQUEST_Goods_DATAS, which onResponseSuccess and
        // onResponseFailure switch on.
        baseActivity.addRequestQueue(req, REQUEST_Goods_DATAS, new ReqTag.Builder().handleSimpleRes(true));
    }
    @Override
    public void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);

        switch (tag.getReqId()) {
            case REQUEST_Goods_DATAS: {
                List<HomeGoodsDatas> newDatas = (List<HomeGoodsDatas>) data;

                // Only an empty first page shows the blank page: a load-more that returns no items
                // on page 3 changes nothing visible, while an empty or null page 1 shows the
                // empty-goods image and text.
                if (pageLoadUtil.getCurrentPage() == 1 && (newDatas == null || newDatas.size() == 0)) {
                    baseActivity.showBlankPage(null, R.drawable.img_error_page_search,
                            getString(R.string.empty_list_goods), null, -1);
                }

                // Runs even after the blank page is shown; how the new items are merged into datas
                // is up to pageLoadUtil, and the adapter is notified right after.
                pageLoadUtil.handleDatas(datas, newDatas);
                htitleGoodsAdapter.notifyDataSetChanged();

                Log.e(TAG, "onResponseSuccess: ------------okokokokok-------------------");

            }
            break;
        }
    }
    @Override
    protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
        super.onResponseFailure(tag, error, clientError);
        switch (tag.getReqId()) {
            case REQUEST_Goods_DATAS: {
                // Beyond the super call, a failed goods request is only logged; datas and the
                // adapter stay as they were.
                Log.e(TAG, "------------onResponseFailure: --------------" + clientError);
            }
            break;
        }
    }

    @Override
    protected void processClick(View v) {

    }

    /**
     * Passes the uri to the host listener only when one is set.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host listener so that onButtonPressed does nothing after the fragment
        // detaches.
        mListener = null;
    }

    /**
     * Callback for passing interaction events of this fragment to its host.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
