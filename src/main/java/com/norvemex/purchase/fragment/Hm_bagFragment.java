/*
 * Shows a paged, pull-to-refresh list of goods with a header image, and opens the goods detail
 * screen when an item or its buy button is tapped. initView only finds the views and keeps the
 * activity as context, so it must run before onFirstUserVisible, which reads the category id and
 * image path from the "ban" preferences, wires the adapter and the loading listener, and asks for
 * the first page. Every load goes through refreshDatas to requestGoodsDatas, which queues a
 * request on the host activity under REQUEST_GOODS_DATAS; the answer comes back to
 * onResponseSuccess or onResponseFailure, matched by that id. The one datas list is handed both to
 * the adapter and to pageLoadUtil.handleDatas, and the adapter is notified after each merge.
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
import com.norvemex.purchase.adapter.HmGoodsAdapter;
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
 * Lists the goods of the category saved under "type_id1" in the "ban" preferences.
 * Use {@link Hm_bagFragment#getInstance} or {@link Hm_bagFragment#newInstance}
 * to create an instance of this fragment.
 */
public class Hm_bagFragment extends BaseFragment {
    /**
     * Bundle keys under which newInstance stores its two strings as the fragment's arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG="Hm_bagFragment";
    /**
     * Null until initView assigns the host activity; Glide, the detail intents and the goods
     * request all use it afterwards.
     */
    private Context context;
    private ImageView imageView_food;
    /**
     * Sent as the request's "type" parameter; read from key "type_id1", or 0 when that key is
     * absent.
     */
    int type_id;
    /**
     * Header image location read from key "img_path1" and loaded by Glide into imageView_food.
     */
    String image_path;
    private XRecyclerView recyclerView_food;
    /**
     * Id given to addRequestQueue; both response callbacks switch on tag.getReqId() against it, so
     * responses with other ids fall through untouched.
     */
    private final int REQUEST_GOODS_DATAS = 0;

    private String mParam1;
    private String mParam2;
    /**
     * Created in onFirstUserVisible before the adapter; the same object goes to the adapter and to
     * handleDatas, and the click handlers index into it by adapter position.
     */
    protected List<HomeGoodsDatas> datas;
    private HtitleGoodsAdapter htitleGoodsAdapter;
    private HmGoodsAdapter hmGoodsAdapter;
    /**
     * Load-more pulls since the last refresh; onRefresh sets it back to 0 and onLoadMore reads it
     * to decide when to call setNoMore.
     */
    private int times = 0;
    private int refreshTime = 0;
    /**
     * Built with 10 in the constructor, so it already exists when refreshDatas first runs.
     */
    private PageLoadUtil pageLoadUtil;

    public Hm_bagFragment() {
        // Required empty public constructor
        pageLoadUtil = new PageLoadUtil(10);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {

        // Inflated with attachToRoot false; the returned view is attached by the fragment
        // machinery, not here.
        View view = inflater.inflate(R.layout.fragment_hm_bag, container, false);
        imageView_food = (ImageView) view.findViewById(R.id.imageView_food);
        recyclerView_food = (XRecyclerView) view.findViewById(R.id.recyclerview_food);
        context=getActivity();
        Log.e(TAG, "initView: ---------" );
        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    public static Hm_bagFragment getInstance() {
        return new Hm_bagFragment();
    }

    @Override
    protected void onFirstUserVisible() {
        // Category and header image come from the "ban" preferences, not from the arguments set by
        // newInstance.
        SharedPreferences preferences = getActivity().getSharedPreferences("ban", Context.MODE_PRIVATE);
        type_id = preferences.getInt("type_id1", 0);
        image_path = preferences.getString("img_path1", "");
        // A new list is made before the adapter is built, so the adapter and later merges work on
        // this same object.
        datas = new ArrayList<>();
        Glide.with(context).load(image_path).into(imageView_food);
        recyclerView_food.setLayoutManager(new LinearLayoutManager(getActivity()));


        htitleGoodsAdapter = new HtitleGoodsAdapter(datas, getActivity());
        recyclerView_food.setAdapter(htitleGoodsAdapter);
        // Tapping an item and tapping its buy button behave alike: both open GoodsDetailActitvivty
        // with the goods id under "id", taken from datas at that position.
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

                // times returns to 0, so the next two load-more pulls take the first branch again.
                refreshTime++;
                times = 0;
                // The work waits 1000 ms on a Handler tied to the calling thread's Looper;
                // refreshComplete is called right after the request is queued, not from
                // onResponseSuccess.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshDatas(true, true);
                        htitleGoodsAdapter.notifyDataSetChanged();
                        recyclerView_food.refreshComplete();

                    }
                }, 1000);


            }

            @Override
            public void onLoadMore() {
                // times is read before the increment below: pulls with times 0 and 1 load the next
                // page, while the third pull since a refresh (times 2) and any after it still
                // request a page but then call setNoMore(true).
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
                // Incremented at once rather than inside the delayed runnable, so quick repeated
                // pulls each see a new count.
                times++;

            }
        });
        // First page request; isRefresh is false, so no progress bar is shown for it.
        refreshDatas(false, true);

    }

    /**
     * Updates the page in pageLoadUtil, then requests that page. The progress bar appears only
     * when both flags are true, as on a refresh.
     */
    public void refreshDatas(boolean isRefresh, boolean isShowProgress) {
        if (pageLoadUtil != null) {
            // The page is moved before it is read, so the request below carries the page that
            // updataPage chose for this refresh or load-more.
            pageLoadUtil.updataPage(isRefresh);
            if (isRefresh && isShowProgress) {
                // Shown only for refreshes, yet onResponseSuccess hides it for every goods
                // response.
                baseActivity.showProgressBar(this);
            }
            requestGoodsDatas(pageLoadUtil.getCurrentPage(), pageLoadUtil.getPageSize());
        }

    }

    @Override
    protected void processClick(View v) {

    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Hm_bagFragment.
     */
    public static Hm_bagFragment newInstance(String param1, String param2) {
        Hm_bagFragment fragment = new Hm_bagFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    private void requestGoodsDatas(int currentPage, int pageSize) {
        GoodsListRequest<HomeGoodsDatas, MamaHaoServerError> req = new GoodsListRequest<>(context, "", this, HomeGoodsDatas.class);
        req.setParam("apiCode", "_goods_001");

        req.setParam("text", "");
        req.setParam("area", "杭州");
        req.setParam("type", Integer.toString(type_id));
        req.setParam("page", String.valueOf(currentPage));
        req.setParam("size", String.valueOf(pageSize));
        // The user token comes from the application object and goes with every page request.
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        // The token is computed from the parameter map as it stands now, so every parameter it
        // should cover has to be set above this line; a parameter set later is not part of this
        // computation.
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        // Queued on the host activity with REQUEST_GOODS_DATAS as id, which the callbacks below
        // switch on.
        baseActivity.addRequestQueue(req, REQUEST_GOODS_DATAS, new ReqTag.Builder().handleSimpleRes(true));
    }

    @Override
    public void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);

        switch (tag.getReqId()) {
            case REQUEST_GOODS_DATAS: {
                // Hidden for each goods response, including load-more pages for which no bar was
                // shown.
                baseActivity.hideProgressBar(null);
                List<HomeGoodsDatas> newDatas = (List<HomeGoodsDatas>) data;

                // A null or empty result shows a short toast on any page, including a load-more
                // beyond the last item; the result is still passed to handleDatas afterwards.
                if (newDatas == null || newDatas.size() == 0) {

                    Toast.makeText(getActivity(),"抱歉，暂无商品",Toast.LENGTH_SHORT).show();

                }
                // How the new page is merged into datas is left to pageLoadUtil; the adapter is
                // notified right after.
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
            case REQUEST_GOODS_DATAS: {
                // Beyond the super call, a failed goods request is only logged; datas and the
                // adapter are left as they are.
                Log.e(TAG, "------------onResponseFailure: --------------" + clientError);
            }
            break;
        }
    }


    /**
     * Callback for passing interaction events of this fragment to its host.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
