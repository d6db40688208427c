/*
 * Shows a pull-to-refresh list of MessageData news rows, loaded page by page with ten rows to a
 * page, and opens a row's detail URL in WebViewActivity when the row is tapped. All setup waits
 * until the user first sees the fragment: onFirstUserVisible builds the adapter, the refresh
 * header and the list listeners, sets isActive, then asks for the first page. A pull-down,
 * refreshDatas and reaching the bottom of the list all go through requestNewsDatas, which queues
 * one request on the host activity. The reply comes back through onResponseSuccess or
 * onResponseFailure, matched by the REQUEST_NEWS_DATAS id. PageLoadUtil fills newsDatas, and
 * notifyDataSetChanged then shows the result.
 */
package com.norvemex.purchase.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.norvemex.purchase.activivty.WebViewActivity;
import com.norvemex.purchase.adapter.BaseViewHolder;
import com.norvemex.purchase.adapter.CommonAdapter;
import com.norvemex.purchase.base.BaseFragment;
import com.norvemex.purchase.base.MyApplication;
import com.norvemex.purchase.domain.MessageData;
import com.norvemex.purchase.network.AbstractRequest;
import com.norvemex.purchase.network.NetworkManager;
import com.norvemex.purchase.network.PureListRequest;
import com.norvemex.purchase.network.ReqTag;
import com.norvemex.purchase.network.entity.MamaHaoServerError;
import com.norvemex.purchase.utils.ImageUtils;
import com.norvemex.purchase.utils.PageLoadUtil;
import com.norvemex.purchase.widget.FooterListViewUtil;
import com.norvemex.purchase.widget.MyListView;
import com.zjfx.zandehall.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class DaolongFragment extends BaseFragment implements FooterListViewUtil.FooterScrollListener  {
    private static final String TAG = "DaolongFragment";
    private MyListView listview_news;
    private CommonAdapter<MessageData> mAdapter;
    private PtrClassicFrameLayout mPtrFrame;


    protected List<MessageData> newsDatas;

    private PageLoadUtil pageLoadUtil;
    /**
     * Request id passed to addRequestQueue; both response callbacks read it back through
     * tag.getReqId() to pick the branch that handles the news list.
     */
    private final int REQUEST_NEWS_DATAS = 0;
    /**
     * Set only at the end of onFirstUserVisible. Until then requestNewsDatas does nothing, so an
     * early refreshDatas call is a no-op rather than touching null views or pageLoadUtil.
     */
    private boolean isActive = false;



    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_daolong, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        List<MessageData> newsDatas=new ArrayList<>();
        newsDatas.add(new MessageData("道龙城上线啦", "道龙城上线啦", "http://img1.gtimg.com/ninja/2/2017/01/ninja148427342575691.jpg", "2017-01-12 12:00:01", "http://tech.qq.com/"));
        System.out.println(new Gson().toJson(newsDatas));

    }

    @Override
    protected void processClick(View v) {
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Page size 10 is sent as the size parameter of every news request.
        pageLoadUtil = new PageLoadUtil(10);
        newsDatas = new ArrayList<>();
        // The adapter and the click handler both work from newsDatas, so it must keep holding the
        // rows that are on screen.
        mAdapter = new CommonAdapter<MessageData>(baseActivity, newsDatas, R.layout.item_message) {

            @Override
            public void convert(BaseViewHolder holder, MessageData itemData, int position, ViewGroup parent) {
                holder.setImageByUrl(R.id.iv_img, itemData.getImg_url(), ImageUtils.imgOptionsSmall);
                holder.setText(R.id.tv_title, itemData.getTitle());
                holder.setText(R.id.tv_sub_title, itemData.getSub_title());
            }
        };

        listview_news = (MyListView) rootView.findViewById(R.id.listview);
        // 获取刷新组件
        mPtrFrame = (PtrClassicFrameLayout) findView(R.id.list_view_with_empty_view_fragment_ptr_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // 设置 PullRefreshHandler

        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the list view rather than the content argument, so a pull starts a
                // refresh only when the list itself cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listview_news, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull refreshes without calling showProgressBar; the pulled header stays
                // visible while the request runs because setKeepHeaderWhenRefresh is true below.
                requestNewsDatas(true, false);
            }
        });
        // With resistance 1.7 the header moves slower than the finger. A refresh fires once the
        // header is pulled to 1.2 times its height, and because setPullToRefresh is false it fires
        // on release, not while the user is still pulling.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setBackgroundColor(Color.WHITE);
        mPtrFrame.setHeaderView(View.inflate(context,
                R.layout.refresh_top_item2, null));
        listview_news.setAdapter(mAdapter);
        listview_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 查看详情
                startActivity(new Intent(context, WebViewActivity.class).
                        putExtra("title", "美物赏析").
                        putExtra("URI", newsDatas.get(position).getDetail_url()));
                baseActivity.overridePendingTransition(R.anim.slide_right_in,
                        R.anim.slide_left_out);
            }
        });
        // Registers this fragment as the footer scroll listener, which is how onSrollToBottom and
        // onScroll below get called.
        listview_news.setOnMyScrollListener(this, true, true);
        // Must be set before the request below, which otherwise returns without doing anything.
        isActive = true;
        requestNewsDatas(true, true);
    }

    /**
     * 刷新数据
     */
    public void refreshDatas() {
        requestNewsDatas(true, false);
    }


    /**
     * 请求资讯数据
     *
     * @param isRefresh  是否是刷新
     * @param isShowPro  是否显示进度条
     */
    private void requestNewsDatas(boolean isRefresh, boolean isShowPro) {
        // isAdded also stops requests once the fragment is no longer attached to its activity.
        if (isAdded() && isActive) {
            // The page is updated before the page parameter is read, so the request carries the
            // page chosen for this refresh or next-page load.
            pageLoadUtil.updataPage(isRefresh);
            // Only the first load from onFirstUserVisible passes both flags, so only that load
            // shows the activity's progress bar; pulls, refreshDatas and next-page loads do not.
            if (isRefresh && isShowPro) {
                baseActivity.showProgressBar(this);
            }
            PureListRequest<MessageData, MamaHaoServerError> req = new PureListRequest<MessageData, MamaHaoServerError>(context, "",
                    this, MessageData.class);
            req.setParam("apiCode", "_news_list_001");
            req.setParam("userToken", MyApplication.getInstance().getUserToken());
            req.setParam("page", String.valueOf(pageLoadUtil.getCurrentPage()));
            req.setParam("size", String.valueOf(pageLoadUtil.getPageSize()));
            // The token is computed from the parameters set so far, so apiCode, userToken, page
            // and size must all be set before this call; a parameter added afterwards is not
            // covered by it.
            String token = NetworkManager.getInstance().getPostToken(req.getParam());
            req.setParam("token", token);
            baseActivity.addRequestQueue(req, REQUEST_NEWS_DATAS, new ReqTag.Builder().handleSimpleRes(true));
        }
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        // Closes the refresh header before the request id is checked, so a finished pull does not
        // leave the header open, whatever reply arrives.
        mPtrFrame.refreshComplete();
        switch (tag.getReqId()) {
            case REQUEST_NEWS_DATAS:
                Log.e(TAG, "----------------onResponseSuccess: ------------" + tag.getReqId());
                List<MessageData> datas = (List<MessageData>) data;
                // When pageLoadUtil reports a reset load and the reply is null or empty, the
                // no-content blank page is shown; an empty reply to a next-page load does not show
                // it.
                if (pageLoadUtil.isResetData() && (datas == null || datas.size() == 0)) {
                    baseActivity.showBlankPage(this, R.drawable.img_error_page_orders, "暂无内容", null, -1);
                }

                // handleDatas receives newsDatas itself, the list the adapter holds, so the rows
                // it places there are what notifyDataSetChanged below displays.
                pageLoadUtil.handleDatas(newsDatas, datas);
                // The footer state tells the user whether scrolling to the bottom can load more;
                // judgeHasMoreData decides this from the rows in this reply.
                if (pageLoadUtil.judgeHasMoreData(datas)) {
                    listview_news.setFooterState(FooterListViewUtil.FOOTER_STATE_MORE);
                } else {
                    listview_news.setFooterState(FooterListViewUtil.FOOTER_STATE_NO_MORE);
                }
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
        super.onResponseFailure(tag, error, clientError);
        switch (tag.getReqId()) {
            case REQUEST_NEWS_DATAS:
                Log.e(TAG, "----------------onResponseFailure: ---------------" + tag.getReqId());
                // A failed next-page load only sets the no-more footer and keeps the rows already
                // shown; a failed reset load replaces the screen with the blank page.
                if (!pageLoadUtil.isResetData()) {
                    listview_news.setFooterState(FooterListViewUtil.FOOTER_STATE_NO_MORE);
                    return;
                }
                baseActivity.showBlankPage(this, R.drawable.img_error_page_orders, "暂无内容", null, -1);
                break;
        }

    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Every scroll report closes the refresh header, so the header does not stay open once
            // the user scrolls the list.
            mPtrFrame.refreshComplete();
    }

    @Override
    public void onSrollToBottom() {
        // Reaching the bottom asks for the next page with isRefresh false and no progress bar.
        requestNewsDatas(false, false);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }


}
