/*
 * Lists integral records the same way as IntegralFragment but asks the server with type "2".
 * initView finds the XRecyclerView by hand, and initData wires the adapter and the refresh and
 * load-more listener before requesting the first page. refreshDatas, requestDatas and
 * onResponseSuccess carry the page number through pageLoadUtil and merge each response into the
 * list the adapter shows, with a toast when a page comes back null or empty. newInstance,
 * onButtonPressed and OnFragmentInteractionListener pass data only through mListener when it is
 * set.
 */
package com.norvemex.purchase.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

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
 * 个人中心-积分收益-支出
 */
public class IntegralinFragment extends BaseFragment {
    private static final String TAG = "IntegralinFragment";
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Found directly in initView rather than through a binder, so it is set as soon as initView
     * returns.
     */
    private XRecyclerView recyclerviewout;
    private IntegraAdapter integraAdapter;

    private List<IntegraBean> list;
    /**
     * Counts pull-to-refresh gestures; onRefresh increments it.
     */
    private int refreshTime = 0;
    /**
     * Load-more gestures since the last refresh; it picks when onLoadMore calls setNoMore.
     */
    private int times = 0;
    /**
     * Holds the paging state, built with 20; every request reads page number and size from it.
     */
    private PageLoadUtil pageLoadUtil = new PageLoadUtil(20);
    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;

    /**
     * Target of onButtonPressed; onDetach sets it back to null so a detached fragment forwards
     * nothing.
     */
    private OnFragmentInteractionListener mListener;

    public IntegralinFragment() {
        // Required empty public constructor
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_integralin, container, false);
        // The cast relies on recyclerview_out in fragment_integralin being an XRecyclerView.
        recyclerviewout = (XRecyclerView) view.findViewById(R.id.recyclerview_out);
        return view;
    }

    public static IntegralinFragment getInstance() {
        return new IntegralinFragment();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        recyclerviewout.setLayoutManager(new LinearLayoutManager(getActivity()));
        list = new ArrayList<>();

        integraAdapter = new IntegraAdapter(list, getActivity());
        recyclerviewout.setAdapter(integraAdapter);

        //设置下拉刷新 上拉加载的监听
        recyclerviewout.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshTime++;
                // Resetting to 0 gives the next two load-more gestures a plain fetch again.
                times = 0;
                // The Handler is tied to the thread running this callback, so the refetch and
                // refreshComplete run there after 1000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshDatas(true, true);
                        integraAdapter.notifyDataSetChanged();
                        recyclerviewout.refreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                // times starts at 0: the first and second load-more (times 0 and 1) just fetch the
                // next page, while the third and later (times 2 or more) fetch and then call
                // setNoMore(true), hiding load-more until a refresh resets times.
                if (times < 2) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerviewout.loadMoreComplete();
                            refreshDatas(false, true);
                            recyclerviewout.loadMoreComplete();
                            integraAdapter.notifyDataSetChanged();
                        }
                    }, 1000);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshDatas(false, true);
                            integraAdapter.notifyDataSetChanged();
                            recyclerviewout.setNoMore(true);
                        }
                    }, 1000);

                }
                // Counted after the branch is chosen, so the check above sees the value from
                // before this gesture.
                times++;
            }
        });
        // Requested last, so list, adapter and listener are already set up when the first page is
        // asked for.
        refreshDatas(false, true);
    }

    /**
     * 刷新数据
     *
     * @param isRefresh      是否刷新
     * @param isShowProgress 刷新时是否显示进度条
     */
    public void refreshDatas(boolean isRefresh, boolean isShowProgress) {
        // A null pageLoadUtil skips the request; otherwise updataPage picks the page from
        // isRefresh before it is read back below.
        if (pageLoadUtil != null) {
            pageLoadUtil.updataPage(isRefresh);
            if (isRefresh && isShowProgress) {
                baseActivity.showProgressBar(this);
            }
            requestDatas(pageLoadUtil.getCurrentPage(), pageLoadUtil.getPageSize());
        }
    }

    /**
     * Request id passed to addRequestQueue and matched by tag.getReqId() in both callbacks.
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
        // The only parameter that differs from IntegralFragment's request, which sends "1".
        req.setParam("type", "2");
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        // The token covers only the parameters set before it, so new parameters must be added
        // above this call.
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        baseActivity.addRequestQueue(req, REQUEST_DATAS, new ReqTag.Builder().handleSimpleRes(true));
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        switch (tag.getReqId()) {
            case REQUEST_DATAS:
                // The cast relies on the request, built with IntegraBean.class, delivering a list
                // of IntegraBean.
                List<IntegraBean> newDatas = (List<IntegraBean>) data;
                // A null or empty page raises the toast, and the result is still handed to
                // handleDatas afterwards.
                if (newDatas == null || newDatas.size() == 0) {
                    Toast.makeText(getActivity(), "暂无支出数据", Toast.LENGTH_SHORT).show();
                }
                // handleDatas gets the same list object the adapter holds, so the notify below
                // redraws its result.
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
                // Failures are only logged; the list keeps its current contents and no toast is
                // shown.
                Log.e(TAG, "------------onResponseFailure: --------------" + clientError);
                break;
        }
    }


    @Override
    protected void processClick(View v) {

    }

    /**
     * Stores both strings in the arguments Bundle under ARG_PARAM1 and ARG_PARAM2.
     */
    public static IntegralinFragment newInstance(String param1, String param2) {
        IntegralinFragment fragment = new IntegralinFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    // TODO: Rename method, update argument and hook method into UI event
    public void onButtonPressed(Uri uri) {
        // Without a listener the call does nothing.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        // TODO: Update argument type and name
        void onFragmentInteraction(Uri uri);
    }
}
