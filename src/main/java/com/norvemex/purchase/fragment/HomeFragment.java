/*
 * Builds the home screen of a shopping app: a banner carousel, a one-page pager, a red-bag image
 * tile, and three product lists (a horizontal row, a capped featured list and a two-column grid).
 * initView inflates and binds the views, then onFirstUserVisible wires the adapters, starts a
 * location lookup and queues five requests, all under REQUEST_TAG. Replies come back through
 * onResponseSuccess, which routes them by request id to handlers that merge the results into the
 * shared lists through PageLoadUtil and refresh the adapters. The city label is set either by the
 * location callback or by the city picker's result, and both write the city to MyApplication.
 */
package com.norvemex.purchase.fragment;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.bumptech.glide.Glide;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norvemex.purchase.activivty.ChooseCityActivity;
import com.norvemex.purchase.activivty.GoodsDetailActitvivty;
import com.norvemex.purchase.activivty.HomeoneActivity;
import com.norvemex.purchase.activivty.HomethreeActivity;
import com.norvemex.purchase.activivty.HometwoActivity;
import com.norvemex.purchase.activivty.More_GoodsActivity;
import com.norvemex.purchase.activivty.More_tuiActivity;
import com.norvemex.purchase.activivty.SearchActivity;
import com.norvemex.purchase.adapter.ChooseAdapter;
import com.norvemex.purchase.adapter.LikeAdapter;
import com.norvemex.purchase.adapter.TuijAdapter;
import com.norvemex.purchase.base.BaseFragment;
import com.norvemex.purchase.base.MyApplication;
import com.norvemex.purchase.client.PurchaseApi;
import com.norvemex.purchase.domain.DeliveryAddr;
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

public class HomeFragment extends BaseFragment implements AMapLocationListener, AdapterView.OnItemClickListener, OnTabSelectListener {
    private static final String TAG ="HomeFragment" ;
    private TextView tv_city;
    private List<String> mTitles = null;
    private List<HomeBan> listBans;
    private Banner bannerHome;
    /**
     * These lists are the same objects handed to their adapters in onFirstUserVisible, so merging
     * into them and then calling notifyDataSetChanged is how new rows appear; they stay null until
     * first visibility.
     */
    protected List<HomeGoodsDatas> tuidatas;
    protected List<HomeGoodsDatas> choosedatas;
    protected List<LikeBean> likedatas;
    /**
     * Banner image URLs, created here so the list exists before any banner reply; it is cleared on
     * first visibility, filled by the REQUEST_BANNER reply and passed to the banner.
     */
    private List<String> mUrllist = new ArrayList<>();
    /**
     * Pages for vp_guide, read directly by MyPageAdapter, so the list must be filled before that
     * adapter is set.
     */
    private List<Fragment> mImgList;
    private XRecyclerView like_recyclerView;
    private RecyclerView tuij_recyclerView;
    private RecyclerView choose_recyclerView;
    private ChooseAdapter  chooseAdapter;
    private TuijAdapter tuiAdapter;
    private LikeAdapter  likeAdapter;
    private ViewPager vp_guide;
    private ImageView imageView001;
    private ImageView imageView01;
    private ImageView imageView02;
    private ImageView imageView03;
    private ImageView imageView04;
    private ImageView imageView05;
    private ImageView imageView06;
    private LocationManagerProxy mLocationManagerProxy;
    protected HeaderFooterGridView listview = null;
    protected PageLoadUtil pageLoadUtil;
    /**
     * Every request is queued with this tag, and the response callbacks ignore replies carrying
     * any other tag; the ids below then pick the handler.
     */
    private final String REQUEST_TAG = "HomeFragmentBase";
    private final int REQUEST_GOODS_DATAS = 0;
    private final int REQUEST_TUIJIAN_DATAS = 2;
    private final int REQUEST_JIFEN_TAKE_DATAS = 3;
    private final int REQUEST_LIKE_DATAS = 5;
    private final int REQUEST_BANNER = 1;
    private final int REQUEST_BANNER_RED = 4;
    /**
     * Request code for the city picker, matched in onActivityResult.
     */
    private final int REQUEST_CODE_CITY = 100;
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the returned view is not added to container here.
        View rootView = inflater.inflate(R.layout.home_fragment, container, false);
        tv_city = (TextView) rootView.findViewById(R.id.tv_city);
        tv_city.setOnClickListener(this);
        ((ImageView) rootView.findViewById(R.id.iv_city)).setOnClickListener(this);
        bannerHome = (Banner) rootView.findViewById(R.id.banner_home);
        tuij_recyclerView = (RecyclerView) rootView.findViewById(R.id.tuijian_recyclerview);
        choose_recyclerView = (RecyclerView) rootView.findViewById(R.id.choose_recyclerview);
        like_recyclerView = (XRecyclerView) rootView.findViewById(R.id.like_recyclerview);
        ((RelativeLayout) rootView.findViewById(R.id.rela_tuijian)).setOnClickListener(this);
        ((RelativeLayout) rootView.findViewById(R.id.rela_jingxuan)).setOnClickListener(this);
        // imageView001 gets a listener, but processClick has no case for it; its image is set
        // later by the REQUEST_BANNER_RED reply.
        imageView001 = (ImageView) rootView.findViewById(R.id.home_image001);
        imageView001.setOnClickListener(this);
        imageView01 = (ImageView) rootView.findViewById(R.id.home_image01);
        imageView01.setOnClickListener(this);
        imageView02 = (ImageView) rootView.findViewById(R.id.home_image02);
        imageView02.setOnClickListener(this);
        imageView03 = (ImageView) rootView.findViewById(R.id.home_image03);
        imageView03.setOnClickListener(this);
        imageView04 = (ImageView) rootView.findViewById(R.id.home_image04);
        imageView04.setOnClickListener(this);
        imageView05 = (ImageView) rootView.findViewById(R.id.home_image05);
        imageView05.setOnClickListener(this);
        imageView06 = (ImageView) rootView.findViewById(R.id.home_image06);
        imageView06.setOnClickListener(this);
        vp_guide = (ViewPager) rootView.findViewById(R.id.home_page);
        return rootView;

    }



    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        DeliveryAddr addr = new DeliveryAddr();
        // A fix counts as good only when the result is non-null and its error code is 0; anything
        // else falls through to the fixed default address.
        if ((aMapLocation != null) && (aMapLocation.getAMapException().getErrorCode() == 0)) {
            // Only a fix from the "lbs" provider supplies address fields; any other provider gets
            // the same default as a failed lookup.
            if ("lbs".equals(aMapLocation.getProvider())) {
                addr.setAddrDetail(aMapLocation.getAddress());
                addr.setProvince(aMapLocation.getProvince());
                addr.setCity(aMapLocation.getCity());
                addr.setArea(aMapLocation.getDistrict());
            } else {
                // gps
                addr = new DeliveryAddr();
                addr.setProvince("杭州省");
                addr.setCity("杭州市");
                addr.setArea("西湖区");
                addr.setAddrDetail("");
            }
        } else {
            // 定位失败，使用默认地址
            addr = new DeliveryAddr();
            addr.setProvince("杭州省");
            addr.setCity("杭州市");
            addr.setArea("西湖区");
            addr.setAddrDetail("");
        }
        // Drops a trailing 市 for display, e.g. "杭州市" becomes "杭州"; a null or empty city is passed
        // on unchanged.
        String city = addr.getCity();
        if (!TextUtils.isEmpty(city) && city.endsWith("市")) {
            city = city.substring(0, city.length() - 1);
        }
        tv_city.setText(city);
        // PurchaseApi receives the full address with the untrimmed city, while the label and
        // MyApplication get the trimmed name.
        PurchaseApi.getInstance().changedAddress(addr);
        // 移除定位请求
        if (mLocationManagerProxy != null) {
            mLocationManagerProxy.removeUpdates(this);
            mLocationManagerProxy.destroy();
            mLocationManagerProxy = null;
        }
        MyApplication.getInstance().setCity(city);
        init();

    }


    private void init() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onFirstUserVisible() {
        pageLoadUtil = new PageLoadUtil(10);
        listBans = new ArrayList<>();
        // tv_city is looked up again from the fragment view and gets the same listener as in
        // initView; view_search gets its listener only here, so the search box does nothing before
        // first visibility.
        tv_city = findTextView(R.id.tv_city);
        tv_city.setOnClickListener(this);
        findView(R.id.iv_city).setOnClickListener(this);
        findView(R.id.view_search).setOnClickListener(this);
        // Asks AMap for "lbs" updates with a 60 * 1000 = 60000 ms interval and 15 as the distance
        // argument; the first onLocationChanged call removes them.
        mLocationManagerProxy = LocationManagerProxy.getInstance(context);
        mLocationManagerProxy.requestLocationData("lbs", 60 * 1000, 15, this);
        tuidatas = new ArrayList<>();
        choosedatas = new ArrayList<>();
        likedatas = new ArrayList<>();
        // Clearing here means the banner reply fills the list starting from index 0.
        mUrllist.clear();
        //设置图片加载器
        bannerHome.setImageLoader(new GlideImageLoader());
        bannerHome.isAutoPlay(true);
        //设置轮播时间
        bannerHome.setDelayTime(2000);
        bannerHome.setBannerAnimation(Transformer.Default);
        //设置样式
        bannerHome.setBannerStyle(1);
        bannerHome.setIndicatorGravity(7);
        //设置图片网址或地址的集合
        bannerHome.setImages(mUrllist);
        bannerHome.start();
        mImgList = new ArrayList<>();
        // mImgList is filled before the adapter is created, because MyPageAdapter reads its size
        // and items directly.
        mImgList.add(Hpa_Fragment.getInstance());
        vp_guide.setAdapter(new MyPageAdapter(getChildFragmentManager()));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tuij_recyclerView.setLayoutManager(linearLayoutManager);

        // choose_recyclerView gets no adapter in this method; handleDatas sets one when the
        // featured reply arrives and replaces the chooseAdapter built below.
        choose_recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        like_recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        tuiAdapter = new TuijAdapter(tuidatas, getActivity());
        likeAdapter = new LikeAdapter(likedatas, getActivity());
        chooseAdapter = new ChooseAdapter(choosedatas, getActivity());
        // Each click listener reads from the same list its adapter was built on, so the clicked
        // position maps to that row's id, which is passed to the detail screen as the "id" extra.
        tuiAdapter.setOnItemClickListener(new TuijAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                startActivity(new Intent(context, GoodsDetailActitvivty.class).putExtra("id",tuidatas.get(position).getId()));
            }
        });
        likeAdapter.setOnItemClickListener(new LikeAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                startActivity(new Intent(context, GoodsDetailActitvivty.class).putExtra("id",likedatas.get(position).getId()));
            }
        });
        chooseAdapter.setOnItemClickListener(new ChooseAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                startActivity(new Intent(context, GoodsDetailActitvivty.class).putExtra("id",choosedatas.get(position).getId()));
            }
        });
        // Five requests are queued back to back, and each shows a progress bar that its success
        // branch hides. All three goods requests ask for page 1, with sizes 20, 30 and 10.
        requestGoodsDatas(1, 20);
        requestLikeDatas(1, 30);
        requestTuiDatas(1, 10);
        requestBanners();
        RequestRedBag();
        tuij_recyclerView.setAdapter(tuiAdapter);
        like_recyclerView.setAdapter(likeAdapter);
    }

    @Override
    protected void processClick(View view) {
        // iv_city and tv_city both open the city picker, whose result comes back in
        // onActivityResult under REQUEST_CODE_CITY.
        switch (view.getId()) {
            case R.id.iv_city:
            case R.id.tv_city:
                // 选择城市
                startActivityForResult(new Intent(context, ChooseCityActivity.class), REQUEST_CODE_CITY);
                break;

            case R.id.view_search:
                // 搜索
            {
                baseActivity.jumpToNextActivity(SearchActivity.class, false);
                break;
            }
            case R.id.home_image01: {
                startActivity(new Intent(getActivity(), HomeoneActivity.class));
                break;
            }
            case R.id.home_image02: {
                startActivity(new Intent(getActivity(), HometwoActivity.class));
                break;
            }
            case R.id.home_image03: {
                startActivity(new Intent(getActivity(), HomethreeActivity.class));
                break;
            }
            case R.id.home_image04: {
                // Tiles 04 to 06 show only a short toast and open no screen.
                Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
                break;
            }
            case R.id.home_image05: {
                Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
                break;
            }
            case R.id.home_image06: {
                Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
                break;
            }
            case R.id.rela_tuijian: {
                startActivity(new Intent(getActivity(), More_tuiActivity.class));
                break;
            }
            case R.id.rela_jingxuan: {
                startActivity(new Intent(getActivity(),More_GoodsActivity.class ));
                break;
            }

        }
    }

    /**
     * 精选数据
     */
    private void requestGoodsDatas(int currentPage, int pageSize) {
        // Shows the progress bar bound to this fragment; handleDatas hides it with the same
        // argument.
        baseActivity.showProgressBar(this);
        // Featured list request: page and size come from the caller, the area is a fixed value,
        // and group 13 is what sets it apart from the other two goods requests.
        GoodsListRequest<HomeGoodsDatas, MamaHaoServerError> req = new GoodsListRequest<>(context, "", this, HomeGoodsDatas.class);
        req.setParam("apiCode", "_goods_001");
        req.setParam("area", "杭州");
        req.setParam("page", String.valueOf(currentPage));
        req.setParam("size", String.valueOf(pageSize));
        req.setParam("group", "13");
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        // The token is computed from the params set so far, so it has to come after every other
        // setParam; a param added after this line would not be part of it.
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        // Queued under REQUEST_GOODS_DATAS, so onResponseSuccess routes the reply to handleDatas.
        baseActivity.addRequestQueue(req, REQUEST_GOODS_DATAS, new ReqTag.Builder().handleSimpleRes(true).tag(REQUEST_TAG));
    }

    /**
     * 推荐数据
     */
    private void requestTuiDatas(int currentPage, int pageSize) {
        baseActivity.showProgressBar(this);
        // Same request as requestGoodsDatas except for group 14 and its id; the reply goes to
        // handleTuiData.
        GoodsListRequest<HomeGoodsDatas, MamaHaoServerError> req = new GoodsListRequest<>(context, "", this, HomeGoodsDatas.class);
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

    /**
     * 猜你喜欢数据
     */
    private void requestLikeDatas(int currentPage, int pageSize) {
        baseActivity.showProgressBar(this);
        // Parsed as LikeBean rather than HomeGoodsDatas and sent with group 18; the reply goes to
        // handleLikeData.
        GoodsListRequest<LikeBean, MamaHaoServerError> req = new GoodsListRequest<>(context, "", this, LikeBean.class);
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

    protected void requestBanners() {
        // The banner requests use the null progress bar, which both the success and the failure
        // branches hide.
        baseActivity.showProgressBar(null);
        HomebanRequest<HomeBan, MamaHaoServerError> req = new HomebanRequest<>(context, "", this, HomeBan.class);

        // Only apiCode and token are sent, with no user token or paging.
        req.setParam("apiCode", "_active_index_001");//首页轮播图接口
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        baseActivity.addRequestQueue(req, REQUEST_BANNER, new ReqTag.Builder().tag(REQUEST_TAG));

    }

    public void RequestRedBag() {
        baseActivity.showProgressBar(null);
        // Uses the same apiCode as requestBanners but is built as a HomeRedRequest under its own
        // id; the first item of the reply sets imageView001.
        HomeRedRequest<HomeBan, MamaHaoServerError> req = new  HomeRedRequest<>(context, "", this, HomeBan.class);
        req.setParam("apiCode", "_active_index_001");//首页轮播图接口
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        baseActivity.addRequestQueue(req, REQUEST_BANNER_RED, new ReqTag.Builder().tag(REQUEST_TAG));
    }


    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is applied only for the picker's request code, a non-null intent and
        // RESULT_OK; a cancelled pick keeps the current city.
        if (data != null && requestCode == REQUEST_CODE_CITY)
            if (resultCode == baseActivity.RESULT_OK) {
                // The picked name is shown as returned, without the 市 trimming done for located
                // cities, and PurchaseApi's address is not changed here.
                String city = data.getStringExtra("city");
                tv_city.setText(city);
                MyApplication.getInstance().setCity(city);
            }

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
    protected void onResponseSuccess(ReqTag reqTag, Object result) {
        // Replies with other tags still reach the base class but are ignored below.
        super.onResponseSuccess(reqTag, result);
        if (REQUEST_TAG.equals(reqTag.getTag())) {
            switch (reqTag.getReqId()) {
                case REQUEST_GOODS_DATAS:
                    // Results are cast by request id, so each id must stay paired with the class
                    // its request was built with.
                    handleDatas((List<HomeGoodsDatas>) result);
                    break;
                case REQUEST_BANNER:
                {
                baseActivity.hideProgressBar(null);
                List<HomeBan> bannerDatas = (List<HomeBan>) result;
                // add(i, ...) inserts, so on a list cleared at first visibility three banners land
                // at indices 0, 1 and 2; a second reply would insert its URLs ahead of the earlier
                // ones.
                for(int i=0;i<bannerDatas.size();i++){
                    mUrllist.add(i,bannerDatas.get(i).getImg_path());
                    }
                // The banner is given the list again and restarted so it shows the new images.
                bannerHome.setImages(mUrllist);
                bannerHome.start();
                break;
            }
                case REQUEST_TUIJIAN_DATAS:
                    handleTuiData((List<HomeGoodsDatas>) result);
                    break;
                case REQUEST_BANNER_RED:

                    baseActivity.hideProgressBar(null);
                // Only the first entry is used, for imageView001; an empty reply leaves the tile as it is.
                List<HomeBan> redBagDatas = (List<HomeBan>) result;
                if (!redBagDatas.isEmpty()) {
                    Glide.with(context).load(redBagDatas.get(0).getImg_path()).placeholder(R.drawable.hm_img01).into(imageView001);
                }
                break;
                case REQUEST_LIKE_DATAS:
                    handleLikeData((List<LikeBean>) result);
                    Log.e(TAG, "onResponseSuccess: ----------------猜你喜欢-----");
                    break;
            }
        }
    }

    @Override
    protected void onResponseFailure(ReqTag reqTag, MamaHaoServerError mamaHaoServerError, AbstractRequest.MamaHaoError error) {
        super.onResponseFailure(reqTag, mamaHaoServerError, error);
        if (REQUEST_TAG.equals(reqTag.getTag())) {
            // Only the banner ids hide a progress bar here; goods-list failures are left to the
            // base class.
            switch (reqTag.getReqId()) {
                case REQUEST_BANNER:
                case REQUEST_BANNER_RED:
                    // The banner requests showed the screen's progress bar (null).
                    baseActivity.hideProgressBar(null);
                    break;
            }
        }
    }

    protected void handleDatas(List<HomeGoodsDatas> newDatas) {
        baseActivity.hideProgressBar(this);
        // PageLoadUtil merges the new items into choosedatas before the adapter is rebuilt.
        pageLoadUtil.handleDatas(choosedatas, newDatas);
        // Shows at most five items: with more than four, the adapter gets subList(0,5), a view
        // over the first five entries of choosedatas. For example, 20 results show 5, and 3
        // results show all 3.
        if (choosedatas.size() > 4) {
            chooseAdapter = new ChooseAdapter(choosedatas.subList(0,5), getActivity());
            choose_recyclerView.setAdapter(chooseAdapter);
        } else {
            chooseAdapter = new ChooseAdapter(choosedatas, getActivity());
            choose_recyclerView.setAdapter(chooseAdapter);
        }
        // The listener is set again because the adapter was just replaced; positions are below
        // five, so they index choosedatas directly.
        chooseAdapter.setOnItemClickListener(new ChooseAdapter.OnItemClickListener() {  //精选点击事件
            @Override
            public void OnItemClick(int position) {
                startActivity(new Intent(context,GoodsDetailActitvivty.class).putExtra("id",choosedatas.get(position).getId()));
                Log.e(TAG, "OnItemClick: ---------------精选的点击---------------------");

            }
        });
        chooseAdapter.notifyDataSetChanged();
    }

    /**
     * Recommended row: merges into tuidatas, then notifies the adapter created in
     * onFirstUserVisible, which holds that same list.
     */
    public void handleTuiData(List<HomeGoodsDatas> newDatas) {       //推荐数据
        baseActivity.hideProgressBar(this);
        pageLoadUtil.handleDatas(tuidatas, newDatas);
        tuiAdapter.notifyDataSetChanged();
    }

    /**
     * Same pattern as handleTuiData, for the two-column grid.
     */
    public void handleLikeData(List<LikeBean> newDatas) {       //猜你喜欢数数据
        baseActivity.hideProgressBar(this);
        pageLoadUtil.handleDatas(likedatas, newDatas);
        likeAdapter.notifyDataSetChanged();
    }

    /**
     * A non-static inner class, so it can read mImgList; its pages are handled by the child
     * fragment manager and so belong to this fragment.
     */
    public class MyPageAdapter extends FragmentPagerAdapter {

        public MyPageAdapter(FragmentManager fm) {

            super(fm);
        }

        @Override
        public int getCount() {
            return mImgList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mImgList.get(position);
        }
    }

}
