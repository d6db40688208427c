/*
 * Builds the shop's home screen: a banner carousel, a pager of child fragments, four image tiles
 * and three goods lists (a horizontal row, a one-column grid and a two-column grid). initView
 * finds the views. onFirstUserVisible then creates the data lists and adapters and queues five
 * requests, so it relies on the views initView found. Every response comes back through
 * onResponseSuccess or onResponseFailure and is routed by REQUEST_TAG and its request id. The
 * goods responses fill the shared lists and notify their adapters, and the banner responses load
 * image URLs into the banner or the tiles. Item clicks open the goods detail screen with the
 * item's id, and tile and header clicks open other screens.
 */
package com.norvemex.purchase.fragment;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norvemex.purchase.activivty.GoodsDetailActitvivty;
import com.norvemex.purchase.activivty.HomeoneActivity;
import com.norvemex.purchase.activivty.HomethreeActivity;
import com.norvemex.purchase.activivty.HometwoActivity;
import com.norvemex.purchase.activivty.More_GoodsActivity;
import com.norvemex.purchase.activivty.More_tuiActivity;
import com.norvemex.purchase.adapter.ChooseAdapter;
import com.norvemex.purchase.adapter.HmGoodsAdapter;
import com.norvemex.purchase.adapter.LikeAdapter;
import com.norvemex.purchase.base.BaseFragment;
import com.norvemex.purchase.base.MyApplication;
import com.norvemex.purchase.domain.HomeGoodsDatas;
import com.norvemex.purchase.entity.HomeBan;
import com.norvemex.purchase.entity.LikeBean;
import com.norvemex.purchase.network.AbstractRequest;
import com.norvemex.purchase.network.GoodsListRequest;
import com.norvemex.purchase.network.HomeRedRequest;
import com.norvemex.purchase.network.HomebanRequest;
import com.norvemex.purchase.network.NetworkManager;
import com.norvemex.purchase.network.ReqTag;
import com.norvemex.purchase.network.entity.MamaHaoServerError;
import com.norvemex.purchase.utils.GlideImageLoader;
import com.norvemex.purchase.utils.PageLoadUtil;
import com.norvemex.purchase.widget.HeaderFooterGridView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.zjfx.zandehall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The location and item-click callbacks this class declares all have empty bodies, so the screen's
 * work comes only from onFirstUserVisible, processClick and the two response callbacks.
 */
public class Hm_homeFragment extends BaseFragment implements  AMapLocationListener, AdapterView.OnItemClickListener {
    private Banner bannerHome;
    private RecyclerView tuij_recyclerView;
    private RecyclerView choose_recyclerView;
    private XRecyclerView like_recyclerView;
    private ChooseAdapter chooseAdapter;
    private LikeAdapter likeAdapter;
    private RelativeLayout rela_jingxuan;
    private ImageView imageView001;
    private ImageView imageView01;
    private ImageView imageView02;
    private ImageView imageView03;
    private RelativeLayout rela_tuijian;
    private HmGoodsAdapter tuiAdapter;
    /**
     * Built in onFirstUserVisible with 20, and used by all three handle methods to merge a
     * response into its list.
     */
    protected PageLoadUtil pageLoadUtil;
    /**
     * These three lists are passed to the adapters' constructors, and the handle methods fill
     * these same objects before calling notifyDataSetChanged.
     */
    protected List<HomeGoodsDatas> tuidatas;//推荐数据
    protected List<HomeGoodsDatas> choosedatas;//精选数据
    protected List<LikeBean> likedatas;//猜你喜欢数据
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private List<Fragment> mImgList;
    /**
     * Image paths for the banner. The list starts empty, is handed to the banner before any
     * response arrives, and is filled by the REQUEST_BANNER response.
     */
    private List<String> mUrllist = new ArrayList<String>();
    private int times;
    private ViewPager vp_guide;
    private static final String TAG = "Hm_homeFragment";
    private String mParam1;
    private String mParam2;
    /**
     * Every request here is queued with this tag, and both response callbacks skip any response
     * whose tag differs.
     */
    private final String REQUEST_TAG = "HomeFragmentBase";
    /**
     * Request ids that the response callbacks switch on to tell the lists apart, so each queued
     * request needs its own id.
     */
    private final int REQUEST_GOODS_DATAS = 0;//精选数据
    private final int REQUEST_TUIJIAN_DATAS = 2;//推荐数据
    private final int REQUEST_JIFEN_TAKE_DATAS = 3;//积分兑换数据
    private final int REQUEST_LIKE_DATAS = 5;//猜你喜欢数据
    private final int REQUEST_BANNER = 1;//banner
    private final int REQUEST_BANNER_RED = 4;//显示红包图片

    protected HeaderFooterGridView listview = null;
    public Hm_homeFragment() {
        // Required empty public constructor
    }

    /**
     * Returns a fragment with no arguments, unlike newInstance.
     */
    public static Hm_homeFragment getInstance() {
        return new Hm_homeFragment();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // Inflates without attaching to the container, since the returned view is added by the
        // fragment machinery.
        View view = inflater.inflate(R.layout.fragment_hm_home, container, false);
        bannerHome = (Banner) view.findViewById(R.id.banner_home);
        tuij_recyclerView = (RecyclerView) view.findViewById(R.id.tuijian_recyclerview);
        choose_recyclerView = (RecyclerView) view.findViewById(R.id.choose_recyclerview);
        like_recyclerView = (XRecyclerView) view.findViewById(R.id.like_recyclerview);
        ((RelativeLayout) view.findViewById(R.id.rela_tuijian)).setOnClickListener(this);
        ((RelativeLayout) view.findViewById(R.id.rela_jingxuan)).setOnClickListener(this);
        // The two header layouts above and these four tiles all get this fragment as click
        // listener, and processClick tells them apart by view id.
        imageView001 = (ImageView) view.findViewById(R.id.home_image001);
        imageView001.setOnClickListener(this);
        imageView01 = (ImageView) view.findViewById(R.id.home_image01);
        imageView01.setOnClickListener(this);
        imageView02 = (ImageView) view.findViewById(R.id.home_image02);
        imageView02.setOnClickListener(this);
        imageView03 = (ImageView) view.findViewById(R.id.home_image03);
        imageView03.setOnClickListener(this);
        vp_guide = (ViewPager) view.findViewById(R.id.home_page);
        return view;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onFirstUserVisible() {
        // The lists must exist before the adapters below are built, because the adapters and the
        // item click listeners read them.
        pageLoadUtil = new PageLoadUtil(20);
        tuidatas = new ArrayList<HomeGoodsDatas>();
        choosedatas = new ArrayList<HomeGoodsDatas>();
        likedatas = new ArrayList<LikeBean>();
        // The banner is given this list and started while it is still empty. It is restarted once
        // the banner response fills it.
        mUrllist.clear();
        //设置Banner样式
        bannerHome.setImageLoader(new GlideImageLoader());
        //设置是否自动轮播
        bannerHome.isAutoPlay(true);
        //设置轮播间隔时间
        bannerHome.setDelayTime(2000);
        //设置轮播动画
        bannerHome.setBannerAnimation(Transformer.Default);
        //设置Banner指示器样式
        bannerHome.setBannerStyle(1);
        //设置指示器位置
        bannerHome.setIndicatorGravity(7);
        //网络图片
        bannerHome.setImages(mUrllist);
        //开始轮播
        bannerHome.start();

        //viewpager
        mImgList = new ArrayList<>();
        // 给当前的VP添加当前显示的图片
        mImgList.add(Hpa_Fragment.getInstance());

        // mImgList is filled just above because MyPageAdapter reads its size and items from that
        // list. Nested pages use the child fragment manager.
        vp_guide.setAdapter(new MyPageAdapter(getChildFragmentManager()));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Recommended goods scroll sideways in a single row.
        tuij_recyclerView.setLayoutManager(linearLayoutManager);
        choose_recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));// 一列 , 网格布局
        // Liked goods use two columns, while the featured list above uses a one-column grid.
        like_recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        tuiAdapter = new HmGoodsAdapter(tuidatas, getActivity());
        likeAdapter = new LikeAdapter(likedatas, getActivity());
        // This adapter is never set on choose_recyclerView. handleDatas builds the adapter that
        // list actually shows.
        chooseAdapter = new ChooseAdapter(choosedatas, getActivity());

        /**
         * 设置条目点击事件
         */
        tuiAdapter.setOnItemClickListener(new HmGoodsAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // The position indexes tuidatas directly, so it relies on the adapter showing the
                // list in its own order.
                startActivity(new Intent(context, GoodsDetailActitvivty.class).putExtra("id", tuidatas.get(position).getId()));
            }
        });
        likeAdapter.setOnItemClickListener(new LikeAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                startActivity(new Intent(context, GoodsDetailActitvivty.class).putExtra("id", likedatas.get(position).getId()));
            }
        });
        chooseAdapter.setOnItemClickListener(new ChooseAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                startActivity(new Intent(context, GoodsDetailActitvivty.class).putExtra("id", choosedatas.get(position).getId()));
            }
        });
        // Page sizes: 20 featured, 30 liked and 10 recommended items. Each response is routed by
        // its id, so the handlers don't depend on the order of these calls.
        requestGoodsDatas(1, 20);
        requestLikeDatas(1, 30);
        requestTuiDatas(1, 10);
        requestBanners();
        RequestRedBag();
        // Only the recommended and liked lists get their adapters here. The featured list gets its
        // adapter in handleDatas.
        tuij_recyclerView.setAdapter(tuiAdapter);
        like_recyclerView.setAdapter(likeAdapter);
    }

    @Override
    protected void processClick(View v) {
        // home_image001 has no case here, so a click on it starts nothing.
        switch (v.getId()) {

            case R.id.home_image01:
                startActivity(new Intent(getActivity(), HomeoneActivity.class));
                break;

            case R.id.home_image02:
                startActivity(new Intent(getActivity(), HometwoActivity.class));
                break;

            case R.id.home_image03:
                startActivity(new Intent(getActivity(), HomethreeActivity.class));
                break;

            case R.id.rela_tuijian:
                startActivity(new Intent(getActivity(), More_tuiActivity.class));
                break;

            case R.id.rela_jingxuan:
                startActivity(new Intent(getActivity(), More_GoodsActivity.class));
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only delegates to the base class, which is where initView is expected to be used.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Hm_homeFragment.
     */
    public static Hm_homeFragment newInstance(String param1, String param2) {
        // Stores the two strings in the argument bundle under ARG_PARAM1 and ARG_PARAM2.
        Hm_homeFragment fragment = new Hm_homeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    private void requestGoodsDatas(int currentPage, int pageSize) {
        // Shown with this and hidden with this in handleDatas, on success or failure.
        baseActivity.showProgressBar(this);
        GoodsListRequest<HomeGoodsDatas, MamaHaoServerError> req = new GoodsListRequest<HomeGoodsDatas, MamaHaoServerError>(context, "", this, HomeGoodsDatas.class);
        // The three list requests share these parameters. They differ only in the group value, the
        // page size and the class each result is parsed into.
        req.setParam("apiCode", "_goods_001");
        req.setParam("area", "杭州");
        req.setParam("page", String.valueOf(currentPage));
        req.setParam("size", String.valueOf(pageSize));
        req.setParam("group", "13");
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        // The token is derived from the parameters set so far, so it must come after all of them.
        // A parameter set later would not be part of its input.
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        // REQUEST_GOODS_DATAS is how onResponseSuccess sends this response to handleDatas.
        baseActivity.addRequestQueue(req, REQUEST_GOODS_DATAS, new ReqTag.Builder().handleSimpleRes(true).tag(REQUEST_TAG));
    }


    /**
     * Same as requestGoodsDatas except for group 14 and the id, which sends the result to
     * handleTuiData.
     */
    private void requestTuiDatas(int currentPage, int pageSize) {
        baseActivity.showProgressBar(this);
        GoodsListRequest<HomeGoodsDatas, MamaHaoServerError> req = new GoodsListRequest<HomeGoodsDatas, MamaHaoServerError>(context, "", this, HomeGoodsDatas.class);
        req.setParam("apiCode", "_goods_001");
        req.setParam("area", "杭州");
        req.setParam("page", String.valueOf(currentPage));
        req.setParam("size", String.valueOf(pageSize));
        req.setParam("group", "14");
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        baseActivity.addRequestQueue(req, REQUEST_TUIJIAN_DATAS, new ReqTag.Builder().handleSimpleRes(true).tag(REQUEST_TAG));
    }

    private void requestLikeDatas(int currentPage, int pageSize) {
        baseActivity.showProgressBar(this);
        // Parsed into LikeBean rather than HomeGoodsDatas, matching likedatas.
        GoodsListRequest<LikeBean, MamaHaoServerError> req = new GoodsListRequest<LikeBean, MamaHaoServerError>(context, "", this, LikeBean.class);
        req.setParam("apiCode", "_goods_001");
        req.setParam("area", "杭州");
        req.setParam("page", String.valueOf(currentPage));
        req.setParam("size", String.valueOf(pageSize));
        req.setParam("group", "18");
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        baseActivity.addRequestQueue(req, REQUEST_LIKE_DATAS, new ReqTag.Builder().handleSimpleRes(true).tag(REQUEST_TAG));
    }


    /**
     * 网络请求获取广告数据
     */
    protected void requestBanners() {
        // Sends only apiCode and the token, with no userToken or paging.
        baseActivity.showProgressBar(null);
        HomebanRequest<HomeBan, MamaHaoServerError> req = new HomebanRequest<HomeBan, MamaHaoServerError>(context, "", this, HomeBan.class);
        req.setParam("apiCode", "_active_index_001");
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        baseActivity.addRequestQueue(req, REQUEST_BANNER, new ReqTag.Builder().tag(REQUEST_TAG));
    }

    /**
     * 网络请求获取红包数据
     */
    public void RequestRedBag() {
        // The progress bar is shown and hidden with null for both banner requests, matching the
        // hideProgressBar(null) calls in onResponseSuccess and onResponseFailure.
        baseActivity.showProgressBar(null);
        // Uses the same apiCode as requestBanners but a different request class and
        // REQUEST_BANNER_RED, so its result fills the tiles instead of the banner.
        HomeRedRequest<HomeBan, MamaHaoServerError> req = new HomeRedRequest<HomeBan, MamaHaoServerError>(context, "", this, HomeBan.class);
        req.setParam("apiCode", "_active_index_001");
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        baseActivity.addRequestQueue(req, REQUEST_BANNER_RED, new ReqTag.Builder().tag(REQUEST_TAG));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        // The unchecked casts below rely on each id having been queued with the matching result
        // class in the request methods.
        if (REQUEST_TAG.equals(tag.getTag())) {
            switch (tag.getReqId()) {
                case REQUEST_GOODS_DATAS:
                     handleDatas((List<HomeGoodsDatas>) data);
                    break;
                case REQUEST_TUIJIAN_DATAS:
                    handleTuiData((List<HomeGoodsDatas>) data);
                    break;
                case REQUEST_LIKE_DATAS:
                    handleLikeData((List<LikeBean>) data);
                    Log.e(TAG, "onResponseSuccess: ----------------猜你喜欢-----");
                    break;
                case REQUEST_BANNER:
                    baseActivity.hideProgressBar(null);
                    List<HomeBan> bannerDatas = (List<HomeBan>) data;
                    // Each path is inserted at index i, ahead of any older entries. For example,
                    // with old entries [a, b] and paths [x, y], the list becomes [x, a, b] and
                    // then [x, y, a, b].
                    for (int i = 0; i < bannerDatas.size(); i++) {
                        mUrllist.add(i, bannerDatas.get(i).getImg_path());
                    }
                    // The banner is given the list again and restarted so that it picks up the new
                    // paths.
                    bannerHome.setImages(mUrllist);
                    bannerHome.start();
                    break;
                case REQUEST_BANNER_RED:
                    baseActivity.hideProgressBar(null);
                    // Entry 0 goes to imageView001 and entries 1 to 3 go to the three tiles in
                    // order, each with its own placeholder until its image loads. A tile with no
                    // entry in the response is left as it is.
                    List<HomeBan> redBagDatas = (List<HomeBan>) data;
                    if (redBagDatas.size() > 0) {
                        // Logs the first entry's title together with the entry count.
                        Log.e(TAG, "onResponseSuccess: " + redBagDatas.get(0).getTitle() + redBagDatas.size());
                        Glide.with(context).load(redBagDatas.get(0).getImg_path()).placeholder(R.drawable.hm_img01).into(imageView001);
                    }
                    if (redBagDatas.size() > 1)
                        Glide.with(context).load(redBagDatas.get(1).getImg_path()).placeholder(R.drawable.hm_image01).into(imageView01);
                    if (redBagDatas.size() > 2)
                        Glide.with(context).load(redBagDatas.get(2).getImg_path()).placeholder(R.drawable.hm_image02).into(imageView02);
                    if (redBagDatas.size() > 3)
                        Glide.with(context).load(redBagDatas.get(3).getImg_path()).placeholder(R.drawable.hm_image03).into(imageView03);
                    break;

            }
        }
    }


    @Override
    protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
        super.onResponseFailure(tag, error, clientError);
        if (REQUEST_TAG.equals(tag.getTag())) {
            switch (tag.getReqId()) {
                case REQUEST_GOODS_DATAS:
                    // Passing null hides the progress bar shown with this and leaves null handling
                    // to PageLoadUtil, then rebuilds the featured list from what choosedatas
                    // already holds.
                    handleDatas(null);
                    break;
                case REQUEST_LIKE_DATAS:
                    Log.e(TAG, "onResponseSuccess: ----------------猜你喜欢没数据-----");
                    break;
                case REQUEST_BANNER:
                    // Both banner requests showed the screen's progress bar (null).
                    baseActivity.hideProgressBar(null);
                    break;
                case REQUEST_BANNER_RED:
                    baseActivity.hideProgressBar(null);
                    Log.e(TAG, "onResponseFailure: -----------疯抢红包失败-----");
                    break;


            }
        }
    }

    /**
     * Merges a featured response into choosedatas and then builds a fresh adapter for
     * choose_recyclerView on every call.
     */
    protected void handleDatas(List<HomeGoodsDatas> newDatas) {
        baseActivity.hideProgressBar(this);
        pageLoadUtil.handleDatas(choosedatas, newDatas);
        // At most five featured items are shown. With 20 items, subList(0, 5) shows entries 0 to
        // 4; with 3 items, all 3 are shown. The sublist is a view backed by choosedatas.
        if (choosedatas.size() > 4) {

            // Because the sublist starts at index 0, adapter positions 0 to 4 are the same as
            // positions in choosedatas.
            chooseAdapter = new ChooseAdapter(choosedatas.subList(0, 5), getActivity());
            choose_recyclerView.setAdapter(chooseAdapter);
        } else {
            chooseAdapter = new ChooseAdapter(choosedatas, getActivity());
            choose_recyclerView.setAdapter(chooseAdapter);
        }


        // The listener is attached again because a new adapter was just created. A click indexes
        // choosedatas, which matches the shown item since the sublist starts at 0.
        chooseAdapter.setOnItemClickListener(new ChooseAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                startActivity(new Intent(context, GoodsDetailActitvivty.class).putExtra("id", choosedatas.get(position).getId()));
                Log.e(TAG, "OnItemClick: ---------------精选的点击---------------------");

            }
        });
        // Called on the adapter that was just set, after the list was merged.
        chooseAdapter.notifyDataSetChanged();
    }

    /**
     * Merges a recommended response into tuidatas, the list tuiAdapter was built with, then
     * refreshes that adapter.
     */
    public void handleTuiData(List<HomeGoodsDatas> newDatas) {
        baseActivity.hideProgressBar(this);
        pageLoadUtil.handleDatas(tuidatas, newDatas);
        tuiAdapter.notifyDataSetChanged();
    }

    /**
     * Merges a liked-goods response into likedatas and refreshes likeAdapter, hiding the progress
     * bar shown with this.
     */
    public void handleLikeData(List<LikeBean> newDatas) {
        baseActivity.hideProgressBar(this);
        pageLoadUtil.handleDatas(likedatas, newDatas);
        likeAdapter.notifyDataSetChanged();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }

    /**
     * A pager adapter backed by mImgList, which onFirstUserVisible fills with one Hpa_Fragment
     * before setting it on vp_guide.
     */
    public class MyPageAdapter extends FragmentPagerAdapter {

        public MyPageAdapter(FragmentManager fm) {

            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Returns the stored instance for the position rather than creating a new fragment.
            return mImgList.get(position);

        }

        @Override
        public int getCount() {
            // Reads the outer list each time, so the page count follows whatever mImgList holds.
            return mImgList.size();
        }


    }
}
