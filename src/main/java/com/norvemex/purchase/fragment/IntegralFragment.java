/*
 * Shows a paged list of integral records from the server, with pull-to-refresh and load-more on an
 * XRecyclerView. initData sets up the list and the loading listener and asks for the first page.
 * refreshDatas moves pageLoadUtil to the next page and hands page number and size to requestDatas,
 * which queues a request tagged REQUEST_DATAS. onResponseSuccess passes the result to
 * pageLoadUtil.handleDatas along with the list the adapter shares, then redraws. ButterKnife sets
 * recyclerviewIn in onCreateView and clears it in onDestroyView.
 */
package com.norvemex.purchase.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norvemex.purchase.adapter.IntegraAdapter;
import com.norvemex.purchase.base.BaseFragment;
import com.norvemex.purchase.base.MyApplication;
import com.norvemex.purchase.entity.IntegraBean;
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
 * 个人中心中：积分收益
 */
public class IntegralFragment extends BaseFragment {

    private static final String TAG = "IntegralFragment";
    @BindView(R.id.recyclerview_in)
    XRecyclerView recyclerviewIn;
    /**
     * Handle returned by ButterKnife.bind; its unbind sets recyclerviewIn to null and throws if
     * called twice.
     */
    Unbinder unbinder;

    private IntegraAdapter integraAdapter;
    private List<IntegraBean> list;
    /**
     * Counts pull-to-refresh gestures; onRefresh increments it.
     */
    private int refreshTime = 0;
    /**
     * Load-more gestures since the last refresh; onLoadMore uses it to decide when to mark the
     * list finished.
     */
    private int times = 0;
    /**
     * Holds the paging state, built with 20; refreshDatas reads page number and size from it for
     * every request.
     */
    private PageLoadUtil pageLoadUtil = new PageLoadUtil(20);

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_integral, container, false);
    }

    public static IntegralFragment getInstance() {
        return new IntegralFragment();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The first page is requested once, when the data is initialised.
        refreshDatas(false, true);
        recyclerviewIn.setLayoutManager(new LinearLayoutManager(getActivity()));
        list = new ArrayList<>();

        integraAdapter = new IntegraAdapter(list, getActivity());
        recyclerviewIn.setAdapter(integraAdapter);

        //设置下拉刷新 上拉加载的监听
        recyclerviewIn.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshTime++;
                // Resetting to 0 lets the next two load-more gestures fetch again without reaching
                // setNoMore.
                times = 0;
                // The Handler is tied to the thread running this callback, so the refetch runs
                // there 1000 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshDatas(true, true);
                        integraAdapter.notifyDataSetChanged();
                        recyclerviewIn.refreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                // With times starting at 0, the first and second load-more (times 0 and 1) just
                // fetch the next page; from the third on (times 2 or more) the else branch still
                // fetches, then calls setNoMore(true).
                if (times < 2) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerviewIn.loadMoreComplete();
                            refreshDatas(false, true);
                            recyclerviewIn.loadMoreComplete();
                            integraAdapter.notifyDataSetChanged();
                        }
                    }, 1000);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshDatas(false, true);
                            integraAdapter.notifyDataSetChanged();
                            recyclerviewIn.setNoMore(true);
                        }
                    }, 1000);

                }
                // Incremented after the branch is chosen, so the check above sees the count from
                // before this gesture.
                times++;
            }
        });
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
    }

    /**
     * isRefresh goes to updataPage to choose the page; the progress bar here shows only when both
     * flags are true, though requestDatas shows it on every call. A null pageLoadUtil skips the
     * request.
     */
    public void refreshDatas(boolean isRefresh, boolean isShowProgress) {
        if (pageLoadUtil != null) {
            pageLoadUtil.updataPage(isRefresh);
            if (isRefresh && isShowProgress) {
                baseActivity.showProgressBar(this);
            }
            requestDatas(pageLoadUtil.getCurrentPage(), pageLoadUtil.getPageSize());
        }
    }

    /**
     * Request id given to addRequestQueue and matched against tag.getReqId() in both response
     * callbacks.
     */
    private final int REQUEST_DATAS = 0;

    /**
     * 请求数据
     *
     * @param currentPage
     * @param pageSize
     */
    private void requestDatas(int currentPage, int pageSize) {
        baseActivity.showProgressBar(this);
        GoodsListRequest<IntegraBean, MamaHaoServerError> req = new GoodsListRequest<>(context, "", this, IntegraBean.class);
        //设置请求参数
        req.setParam("apiCode", "_integral_record_001");
        req.setParam("page", String.valueOf(currentPage));
        req.setParam("size", String.valueOf(pageSize));
        // This value is the only parameter that differs from the request in IntegralinFragment,
        // which sends "2".
        req.setParam("type", "1");
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        // The token is computed from the parameters set so far, so all other parameters must be
        // set before this call.
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        baseActivity.addRequestQueue(req, REQUEST_DATAS, new ReqTag.Builder().handleSimpleRes(true));
    }

    @SuppressWarnings({"unchecked", "RedundantCast"})
    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        switch (tag.getReqId()) {
            case REQUEST_DATAS:
                // The cast relies on the request, built with IntegraBean.class, delivering a list
                // of IntegraBean.
                List<IntegraBean> newDatas = (List<IntegraBean>) data;
                if (newDatas != null && newDatas.size() == 0) {
                }
                // handleDatas receives the same list object the adapter was built with, so the
                // notify below redraws whatever it leaves there.
                pageLoadUtil.handleDatas(list, newDatas);
                integraAdapter.notifyDataSetChanged();
                break;
        }
    }


    @Override
    protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
        super.onResponseFailure(tag, error, clientError);
        switch (tag.getReqId()) {
            case REQUEST_DATAS:
                // A failed request is only logged; the list keeps its current contents.
                Log.e(TAG, "------------onResponseFailure: --------------" + clientError);
                break;
        }
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super builds the root view from the layout initView supplies; binding must come after so
        // recyclerviewIn is looked up in that view.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears recyclerviewIn; a second unbind on the same handle throws IllegalStateException.
        unbinder.unbind();
    }
}
