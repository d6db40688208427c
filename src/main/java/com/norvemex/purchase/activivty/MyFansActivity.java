/*
 * Shows the user's fans in a vertical list under a header of counts (total, level, fans, partners,
 * parent nickname), all read from one paged server reply. refreshDatas lets pageLoadUtil choose
 * the page and then calls requestFansDatas, which queues a request tagged REQUEST_DATAS.
 * onResponseSuccess parses the JSON object, fills the header views, merges its "rows" into list
 * through pageLoadUtil, and then attaches a new adapter over list. The header views are partly
 * found with findViewById in initView and partly bound by ButterKnife, and a few ids are reached
 * both ways. The back view finishes the screen.
 */
package com.norvemex.purchase.activivty;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norvemex.purchase.adapter.MyFansAdapter;
import com.norvemex.purchase.base.BaseActivity;
import com.norvemex.purchase.base.MyApplication;
import com.norvemex.purchase.entity.FansBean;
import com.norvemex.purchase.network.AbstractRequest;
import com.norvemex.purchase.network.JsonElementRequest;
import com.norvemex.purchase.network.NetworkManager;
import com.norvemex.purchase.network.ReqTag;
import com.norvemex.purchase.network.entity.DefaultMamahaoServerError;
import com.norvemex.purchase.network.entity.MamaHaoServerError;
import com.norvemex.purchase.utils.PageLoadUtil;
import com.zjfx.zandehall.R;

import java.util.ArrayList;
import java.util.List;

public class MyFansActivity extends BaseActivity
{
    /**
     * Tag for the single request this screen sends; the response callbacks switch on it.
     */
    private final int REQUEST_DATAS = 0;
    private static final String TAG = "MyFansActivity";
    @BindView(R.id.fans_recyclerview)
    XRecyclerView fansRecyclerview;
    /**
     * Filled by findViewById in initView; my_level, more_fans and more_friend are the same ids as
     * the ButterKnife fields below, while fansCount is reached only this way.
     */
    private TextView my_level;
    private TextView more_fans;
    private TextView more_friend;
    private TextView fansCount;
    private MyFansAdapter myFansAdapter;
    private List<FansBean> list;
    @BindView(R.id.my_level)
    TextView myLevel;
    @BindView(R.id.more_fans)
    TextView moreFans;
    @BindView(R.id.more_friend)
    TextView moreFriend;
    @BindView(R.id.my_leader)
    TextView myLeader;
    /**
     * Counts load-more gestures since the last pull-to-refresh; it works as in the collection
     * screen, marking no-more from the third gesture on.
     */
    private int times = 0;
    /**
     * Created with the field, so it is never null when refreshDatas checks it; the page size is
     * 20.
     */
    private PageLoadUtil pageLoadUtil = new PageLoadUtil(20);

    @Override
    protected void initView()
    {
        setContentView(R.layout.activity_my_fans);
        fansCount = (TextView) findViewById(R.id.fans_count);
        my_level = (TextView) findViewById(R.id.my_level);

        more_fans = (TextView) findViewById(R.id
                .more_fans);
        more_friend = (TextView) findViewById(R.id
                .more_friend);

        // The count handed in under the "fans" extra shows until a reply overwrites it with
        // "total".
        String fansString = getIntent().getStringExtra("fans");
        fansCount.setText(fansString);
        // Bound after setContentView, so myLevel and the other bound fields exist from here on.
        ButterKnife.bind(this);

    }

    @Override
    protected void initData()
    {
        // Only the layout manager is set here; the adapter is first attached to the view in
        // onResponseSuccess.
        fansRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        list = new ArrayList<>();
        // These runnables call myFansAdapter, so it exists before the first response.
        myFansAdapter = new MyFansAdapter(list, this);
        fansRecyclerview.setLoadingListener(new XRecyclerView.LoadingListener()
        {
            @Override
            public void onRefresh()
            {
                times = 0;
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The list is not cleared here; pageLoadUtil replaces the rows when the
                        // first page comes back.
                        refreshDatas(true, true);
                        myFansAdapter.notifyDataSetChanged();
                        fansRecyclerview.refreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore()
            {
                // times is increased before the delayed runnable runs, so the third gesture after
                // a refresh takes the else branch and sets no-more.
                if (times < 2)
                {
                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            fansRecyclerview.loadMoreComplete();
                            refreshDatas(false, true);
                            fansRecyclerview.loadMoreComplete();
                            myFansAdapter.notifyDataSetChanged();
                        }
                    }, 1000);
                } else
                {
                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            refreshDatas(false, true);
                            myFansAdapter.notifyDataSetChanged();
                            fansRecyclerview.setNoMore(true);
                        }
                    }, 1000);
                }

                times++;
            }
        });

        // The first load is a refresh, so it asks pageLoadUtil for its first page.
        refreshDatas(true, true);
    }
    /**
     * 加载页面
     */
    public void refreshDatas(boolean isRefresh, boolean isShowProgress)
    {
        if (pageLoadUtil != null)
        {
            pageLoadUtil.updataPage(isRefresh);
            // When isShowProgress is false, the page counter still moves but no request is sent;
            // refreshDatas(false, false) would skip a page without fetching it. Every call shown
            // here passes true.
            if (isShowProgress)
            {
                requestFansDatas(pageLoadUtil.getCurrentPage(), pageLoadUtil
                        .getPageSize());
            }
        }
    }



    private void requestFansDatas(int currentPage, int pageSize)
    {
        JsonElementRequest<DefaultMamahaoServerError> req = new JsonElementRequest<>(context,
                "", this);

        req.setParam("apiCode", "_myfans_001");

        req.setParam("page", String.valueOf(currentPage));
        req.setParam("size", String.valueOf(pageSize));
        req.setParam("userToken", MyApplication.getInstance().getUserToken());

        // The token covers the parameters set above, so it is added last.
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);

        addRequestQueue(req, REQUEST_DATAS, new ReqTag.Builder().handleSimpleRes(true));
    }

    @Override
    public void onResponseSuccess(ReqTag tag, Object data)
    {
        super.onResponseSuccess(tag, data);
        switch (tag.getReqId())
        {
            case REQUEST_DATAS:
                Log.e(TAG, "onResponseSuccess: -------------------------------");

                // The reply is converted back to text and parsed as a JSON object; each header
                // field comes from a string key.
                JSONObject obj = JSON.parseObject(data.toString());
                fansCount.setText(obj.getString("total"));
                myLevel.setText(obj.getString("level_far"));
                moreFans.setText(obj.getString("fans_far"));
                moreFriend.setText(obj.getString("partner_far"));
                myLeader.setText(obj.getString("parent_nickname"));

                // A first page replaces the rows, a later page is appended.
                pageLoadUtil.handleDatas(list, JSON.parseArray(obj.getString("rows"), FansBean.class));
                Log.e(TAG, "onResponseSuccess: " + list.toString());
                // Each reply builds a new adapter and layout manager over the same list and
                // reattaches them. The field is replaced too, so the notify calls in the loading
                // runnables reach the adapter currently shown.
                myFansAdapter = new MyFansAdapter(list, this);
                fansRecyclerview.setLayoutManager(new LinearLayoutManager(this));
                fansRecyclerview.setAdapter(myFansAdapter);


                break;
            default:
                break;
        }
    }

    @Override
    protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError)
    {
        super.onResponseFailure(tag, error, clientError);
        switch (tag.getReqId())
        {
            case REQUEST_DATAS:
                // On failure the reply is only logged; list and the header texts keep their
                // previous values.
                Log.e(TAG, "------------onResponseFailure: --------------" + clientError);
                break;
            default:
                break;
        }
    }

    @Override
    protected void processClick(View v)
    {
        switch (v.getId())
        {
            // Finishes on the back view's id, the same as the ButterKnife click handler below.
            case R.id.myfans_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Wired by MyFansActivity_ViewBinding through a debouncing click listener.
     */
    @OnClick(R.id.myfans_back)
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.myfans_back:
                finish();
                break;
        }
    }
}
