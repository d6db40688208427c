/*
 * Shows the user's rebate summary with two switchable tabs: a paged fans list and a paged rebate
 * list. initData sets up both XRecyclerViews with adapters over fanslist and beanList, then
 * requests the first fans page and the summary. The rebate list is first requested when its tab is
 * tapped. Pull-to-refresh and load-more send their request one second later through a Handler.
 * Each request goes through addRequestQueue with a request id, and onResponseSuccess uses that id
 * to choose which views or list to update. Each list has its own PageLoadUtil, so the two lists
 * page independently.
 */
package com.norvemex.purchase.activivty;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norvemex.purchase.adapter.FanliBeanAdapter;
import com.norvemex.purchase.adapter.MyFansAdapter;
import com.norvemex.purchase.base.BaseActivity;
import com.norvemex.purchase.base.MyApplication;
import com.norvemex.purchase.entity.FanliBean;
import com.norvemex.purchase.entity.FansBean;
import com.norvemex.purchase.network.AbstractRequest;
import com.norvemex.purchase.network.JsonElementRequest;
import com.norvemex.purchase.network.NetworkManager;
import com.norvemex.purchase.network.ReqTag;
import com.norvemex.purchase.network.entity.DefaultMamahaoServerError;
import com.norvemex.purchase.network.entity.MamaHaoServerError;
import com.norvemex.purchase.utils.PageLoadUtil;
import com.norvemex.purchase.widget.MyNestedScrollView;
import com.zjfx.zandehall.R;

import java.util.ArrayList;
import java.util.List;

public class FanliActivity extends BaseActivity {
    private TextView day_mony;
    /**
     * totalMoney and Totalmoney differ only in case: totalMoney shows retn_total, while Totalmoney
     * shows retn_reach.
     */
    private TextView totalMoney;
    /**
     * lay_fans and lay_fanli are the tab buttons; fanli_fensli_lay and fanli_fanli_lay are the
     * panes they show or hide.
     */
    private LinearLayout lay_fans, lay_fanli, fanli_fensli_lay, fanli_fanli_lay;
    /**
     * Set to false when a rebate page or fans page comes back empty, and back to true on
     * pull-to-refresh.
     */
    private boolean isdata = true;
    private boolean isfansdata = true;
    private static final String TAG = "FanliActivity";
    private TextView Myfans; //我的粉丝
    private TextView Totalmoney;//返利订购数
    private MyNestedScrollView fensi_view2;
    private  XRecyclerView fans_recyclerview;
    private  XRecyclerView recyclerviewFanf;
    private MyNestedScrollView myNestedScrollView;
    /**
     * Page helpers with a page size of 10: pageLoadUtil serves the fans list and pageLoadUtil_fl
     * serves the rebate list.
     */
    private PageLoadUtil pageLoadUtil = new PageLoadUtil(10);
    private PageLoadUtil pageLoadUtil_fl = new PageLoadUtil(10);
    private TextView leadname; //领队姓名
    private ImageView leadimg;//领队头像
    /**
     * Backing list of myFansAdapter; pageLoadUtil.handleDatas writes each fans response into it.
     */
    private List<FansBean> fanslist; //粉丝数据集合
    private MyFansAdapter myFansAdapter;//粉丝展示布局
    private RelativeLayout layut_leader;

    //返利数据代码
    private List<FanliBean> beanList;
    private FanliBeanAdapter fanliBeanAdapter;
    private int times = 0;
    private int time2s = 0;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_fanli);
        day_mony = findViewById(R.id.day_mony);
        totalMoney = findViewById(R.id.total_money);
        findViewById(R.id.fan_problem).setOnClickListener(this);
        lay_fans = findViewById(R.id.lay_fans);
        lay_fans.setOnClickListener(this);
        lay_fanli = findViewById(R.id.lay_fali);
        lay_fanli.setOnClickListener(this);
        fanli_fensli_lay = findViewById(R.id.fanli_fens_lay);
        fanli_fanli_lay = findViewById(R.id.fanli_fanli_lay);
        leadname = findViewById(R.id.leadername);
        leadimg = findViewById(R.id.leadimg);
        fans_recyclerview = findViewById(R.id.fans_recyclerview); //粉丝数据接收
        recyclerviewFanf = findViewById(R.id.recyclerview_fanf); //返利数据父布局
        //设置初始 账户信息切换颜色
        lay_fans.setBackgroundColor(Color.parseColor("#FFC0CB")); //账户信息
        ((TextView)findViewById(R.id.imageView6_back)).setOnClickListener(this); //返回
        Myfans = findViewById(R.id.myfans);//我的粉丝
        Totalmoney = findViewById(R.id.totalmoney); //返利订购总数
    }

    @Override
    protected void initData() {
        fanslist = new ArrayList<>();
        beanList = new ArrayList<>();
        //粉丝
        myFansAdapter = new MyFansAdapter(fanslist, FanliActivity.this);
        fans_recyclerview.setLayoutManager(new LinearLayoutManager(this)); //注册到父布局  线性布局
        fans_recyclerview.setAdapter(myFansAdapter); //初始化粉丝个人数据
        //返利初始化
        recyclerviewFanf.setLayoutManager(new LinearLayoutManager(this));
        fanliBeanAdapter = new FanliBeanAdapter(beanList,this);
        recyclerviewFanf.setAdapter(fanliBeanAdapter);
        fans_recyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isfansdata = true;
                // The request is sent after a one second delay. The adapter refresh and
                // refreshComplete run right after sending, before any reply, and onResponseSuccess
                // refreshes the adapter again when the data arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshFansDatas(true, true);
                        myFansAdapter.notifyDataSetChanged();
                        fans_recyclerview.refreshComplete();
                    }
                }, 1000);
            }
            @Override
            public void onLoadMore() {
                // Load-more asks for the following page by passing isRefresh as false.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fans_recyclerview.loadMoreComplete();
                        refreshFansDatas(false, true);
                        fans_recyclerview.loadMoreComplete();
                        myFansAdapter.notifyDataSetChanged();
                    }
                }, 1000);
            }
        });
        recyclerviewFanf.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isdata = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing first lets the refreshed first page replace the old rows; the
                        // list shows empty until the reply comes in.
                        beanList.clear();
                        refreshFanliDatas(true, true);
                        fanliBeanAdapter.notifyDataSetChanged();
                        recyclerviewFanf.refreshComplete();
                    }
                }, 1000);
            }
            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerviewFanf.loadMoreComplete();
                        refreshFanliDatas(false, true);
                        recyclerviewFanf.loadMoreComplete();
                        fanliBeanAdapter.notifyDataSetChanged();
                    }
                }, 1000);
            }
        });
        // Opening the screen loads the first fans page and the summary. The rebate list stays
        // empty until its tab is chosen.
        refreshFansDatas(true, true);
        requestData();
    }
    /**
     * 联网获取下拉刷新粉丝数据
     */
    public void refreshFansDatas(boolean isRefresh, boolean isShowProgress) {
        // updataPage learns whether this is a refresh before the current page is read, so the
        // request carries the page number it settles on.
        if (pageLoadUtil != null) {
            pageLoadUtil.updataPage(isRefresh);
            requestFansDatas(pageLoadUtil.getCurrentPage(), pageLoadUtil.getPageSize());
        }
    }

    //粉丝界面请求数据
    private final int REQUEST_DATAS = 0;
    private final int REQUEST_FANS_DATAS = 1;
    private final int REQUEST_FANLI_DATAS = 2;

    private void requestFansDatas(int currentPage, int pageSize) {
        JsonElementRequest<DefaultMamahaoServerError> req = new JsonElementRequest<>(context, "", this);
        req.setParam("apiCode", "_myfans_001");
        req.setParam("page", String.valueOf(currentPage));
        req.setParam("size", String.valueOf(pageSize));
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        // The token is computed from the parameters already set, so it is added last.
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        addRequestQueue(req, REQUEST_FANS_DATAS, new ReqTag.Builder().handleSimpleRes(true));
    }

    /**
     * 联网获取下拉刷新返利数据
     */
    public void refreshFanliDatas(boolean isRefresh,boolean isShowProgress){
        if(pageLoadUtil_fl!=null) {
            pageLoadUtil_fl.updataPage(isRefresh);
            requestFanliData(pageLoadUtil_fl.getCurrentPage(),pageLoadUtil_fl.getPageSize());
        }

    }
    //返利界面请求数据
    public  void  requestFanliData(int currentPage, int pageSize){
        JsonElementRequest<DefaultMamahaoServerError> req = new JsonElementRequest<>(context, "", this);
        req.setParam("apiCode", "_myzxfl_001");
        req.setParam("page", String.valueOf(currentPage));
        req.setParam("size", String.valueOf(pageSize));
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        addRequestQueue(req, REQUEST_FANLI_DATAS, new ReqTag.Builder().handleSimpleRes(true));
    }

    /**
     * Fetches the summary figures; unlike the list requests, it sends no page or size.
     */
    public void requestData() {
        JsonElementRequest<DefaultMamahaoServerError> req = new JsonElementRequest<>(context, "", this);
        req.setParam("apiCode", "_myflb_001");
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        Log.e(TAG, "RequestData");
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        addRequestQueue(req, REQUEST_DATAS, new ReqTag.Builder().handleSimpleRes(true));
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        switch (tag.getReqId()) {
            case REQUEST_DATAS:
                // The reply is turned into a string and parsed as a JSON object. Because of the ""
                // + prefix, a missing retn_total shows as the text "null".
                JSONObject obj = JSON.parseObject(data.toString());
                day_mony.setText(obj.getString("retn_yeday"));
                totalMoney.setText(""+obj.getString("retn_total"));
                Totalmoney.setText(obj.getString("retn_reach"));
                break;
            case REQUEST_FANS_DATAS:
                JSONObject objfens = JSON.parseObject(data.toString());
                leadname.setText(""+objfens.getString("parent_nickname"));
                // The fan count is shown with 人 appended.
                Myfans.setText(objfens.getString("total")+"人");
                // Glide shows the leader drawable until the leader's avatar has loaded.
                Glide.with(context).load(objfens.getString("parent_avatar_url")).placeholder(R.drawable.leader).into(leadimg);
                List<FansBean> fansBeanList = JSON.parseArray(objfens.getString("rows"), FansBean.class);
                // A missing or empty rows array stops further load-more, but the list is still
                // passed to handleDatas.
                if(fansBeanList==null||fansBeanList.size()<=0){
                    fans_recyclerview.setNoMore(true);
                    isfansdata = false;
                }
                pageLoadUtil.handleDatas(fanslist,fansBeanList); //处理返回数据并赋值
                myFansAdapter.notifyDataSetChanged(); //数据集改变 更新ui
                break;
            case REQUEST_FANLI_DATAS:
                JSONObject objfanli = JSON.parseObject(data.toString());
                // This logs beanList as it was before the new page is merged in.
                Log.e(TAG, "onResponseSuccess: "+beanList.toString() );
          List<FanliBean> fanliBeanList = JSON.parseArray(objfanli.getString("rows"), FanliBean.class);
                if(fanliBeanList==null||fanliBeanList.size()<=0){
                    recyclerviewFanf.setNoMore(true);
                    isdata = false;
                }
                pageLoadUtil_fl.handleDatas(beanList,fanliBeanList); //赋值返利数据
                fanliBeanAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
        super.onResponseFailure(tag, error, clientError);
        // Only the summary request logs a failure here; every other id is left to the base class.
        switch (tag.getReqId()){
            case REQUEST_DATAS:
                Log.e(TAG, "onResponseFailure: " + " -----获取返利数据失败-----");

                break;


        }
    }

    @Override
    protected void processClick(View v) {
        // A tab click swaps which pane is visible and which tab has the highlight color. Only the
        // rebate tab also sends a request.
        switch (v.getId()) {
            case R.id.imageView6_back: //点击关闭当前页面
                finish();
            break;
            case R.id.fan_problem:
                startActivity(new Intent(this, FanProblmActivity.class));
                break;
            case R.id.lay_fans: //账户信息
                fanli_fensli_lay.setVisibility(View.VISIBLE);
                lay_fans.setBackgroundColor(Color.parseColor("#FFE3E4"));
                lay_fanli.setBackgroundColor(Color.parseColor("#ffffff"));
                fanli_fanli_lay.setVisibility(View.GONE);
                break;
            case R.id.lay_fali: //返利部分
                    fanli_fensli_lay.setVisibility(View.GONE);
                    fanli_fanli_lay.setVisibility(View.VISIBLE);
                    lay_fanli.setBackgroundColor(Color.parseColor("#FFE3E4"));
                    lay_fans.setBackgroundColor(Color.parseColor("#ffffff"));

                    // Each tap reloads the rebate list from its first page.
                    refreshFanliDatas(true, true);
                break;
        }
    }

}
