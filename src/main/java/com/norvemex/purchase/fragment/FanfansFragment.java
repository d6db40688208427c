/*
 * Shows the user's parent account (nickname and avatar) above a list of fans fetched through the
 * _myfans_001 call, twenty to a page. initData wires the XRecyclerView pull and load-more
 * callbacks, then sends the first request through refreshDatas, which also updates PageLoadUtil's
 * page. Each successful reply re-reads the whole rows array, builds a new MyFansAdapter over it
 * and installs it with a fresh LinearLayoutManager, so the list shows only the latest reply. The
 * times counter, shared by both callbacks, lets two load-more pulls pass before the list is marked
 * as having no more; a refresh resets the counter.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norvemex.purchase.adapter.MyFansAdapter;
import com.norvemex.purchase.base.BaseFragment;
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

public class FanfansFragment extends BaseFragment {
    /**
     * Bundle keys that newInstance uses to store the two strings and onCreate uses to read them
     * back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private static final String TAG = "FanfansFragment";
    private  TextView leadname;
    private  ImageView leadimg;
    private  XRecyclerView fans_recyclerview;
    private String mParam1;
    private String mParam2;
    private List<FansBean> list;
    private MyFansAdapter myFansAdapter;
    protected PageLoadUtil pageLoadUtil;
    private final int REQUEST_DATAS = 0;
    private OnFragmentInteractionListener mListener;

    public FanfansFragment() {
        // Required empty public constructor
    }
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FanfansFragment.
     */
    public static FanfansFragment newInstance(String param1, String param2) {
        FanfansFragment fragment = new FanfansFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Creates the fragment without arguments, so onCreate leaves mParam1 and mParam2 null.
     */
    public static FanfansFragment getInstance() {

        return new FanfansFragment();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view=inflater.inflate(R.layout.fragment_fanfans, container, false);
        leadname= (TextView) view.findViewById(R.id.leadername);
        leadimg= (ImageView) view.findViewById(R.id.leadimg);
        fans_recyclerview = (XRecyclerView) view.findViewById(R.id.fans_recyclerview);
        return view;
    }
   /**
    * Counts load-more pulls since the last refresh; onLoadMore compares it before incrementing,
    * and onRefresh sets it back to zero.
    */
   int times=0;
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Page size 20 is sent as the size parameter of the fans request.
        pageLoadUtil = new PageLoadUtil(20);
        list=new ArrayList<>();
        // A pull before the first reply (or after a failed one) notifies this adapter.
        myFansAdapter=new MyFansAdapter(list,getActivity());

        fans_recyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                times=0;
                // Each callback acts after 1000 ms through a Handler created on the callback's
                // thread. The runnable reads the myFansAdapter field when it runs, so it notifies
                // whichever adapter the latest reply installed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Asks for page 1 again.
                        refreshDatas(true,true);
                        myFansAdapter.notifyDataSetChanged();
                        fans_recyclerview.refreshComplete();
                    }
                }, 1000);

            }
            @Override
            public void onLoadMore() {
                // With times starting at 0, the first and second load-more (times 0 and 1) take
                // this branch and only end the loading state; the third (times 2) and each later
                // one take the else branch and call setNoMore(true).
                if (times < 2) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fans_recyclerview.loadMoreComplete();
                            // isRefresh false runs pageLoadUtil.updataPage(false) but skips
                            // requestFansDatas.
                            refreshDatas(false, true);
                            fans_recyclerview.loadMoreComplete();
                            myFansAdapter.notifyDataSetChanged();
                        }
                    }, 1000);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshDatas(false, true);
                            myFansAdapter.notifyDataSetChanged();
                            fans_recyclerview.setNoMore(true);
                        }
                    }, 1000);
                }
                times++;
            }
        });
        Log.e(TAG, "initData:  -------------粉丝数据--------111111111111------------- ");
        // Only calls that pass isRefresh true (this one and a pull-to-refresh) send a request.
        refreshDatas(true,true);
        Log.e(TAG, "initData:  -------------粉丝数据--------2222222222222------------- " );

    }

    @Override
    protected void processClick(View v) {
    }

    /**
     * 刷新数据
     *
     * @param isRefresh
     *            是否是刷新
     */
    public void refreshDatas(boolean isRefresh,boolean isShowProgress) {
        // The null check makes any call that arrives before initData creates pageLoadUtil do
        // nothing.
        if (pageLoadUtil != null) {
            pageLoadUtil.updataPage(isRefresh);
            // 刷新列表数据
            if (isRefresh && isShowProgress) {
                // Page and size are read after updataPage has run, so a refresh sends the page it
                // just set.
                requestFansDatas(pageLoadUtil.getCurrentPage(), pageLoadUtil.getPageSize());
            }
        }
    }
    /**
     * 获取粉丝信息
     * @param currentPage
     * @param pageSize
     */
    private void requestFansDatas(int currentPage,int pageSize) {
        JsonElementRequest<DefaultMamahaoServerError> req = new JsonElementRequest<>(context, "",this);
        req.setParam("apiCode","_myfans_001");
        req.setParam("page", String.valueOf(currentPage));
        req.setParam("size", String.valueOf(pageSize));
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        // The token covers the four parameters set above and must be computed after all of them;
        // it is then added as its own parameter before the request is queued.
        String token= NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token",token);
        baseActivity.addRequestQueue(req,REQUEST_DATAS,new ReqTag.Builder().handleSimpleRes(true));
    }
    @Override
    public void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        switch (tag.getReqId()){
            case REQUEST_DATAS:
                Log.e(TAG, "onResponseSuccess: --------------44444444444444444-----------------" );
                // The reply is read through its string form as a JSON object with the fields
                // parent_nickname, avatar_url and rows.
                JSONObject fansInfo = JSON.parseObject(data.toString());
                leadname.setText(fansInfo.getString("parent_nickname")+"");
                // Glide shows the leader drawable until the avatar image loads.
                Glide.with(context).load(fansInfo.getString("avatar_url")).placeholder(R.drawable.leader).into(leadimg);
                // The list field gets its own parsed copy of rows; the adapter below is built over
                // a second parse, so changes to the field do not reach the list on screen.
                list=JSON.parseArray(fansInfo.getString("rows"), FansBean.class);
                Log.e(TAG, "onResponseSuc333333333333cess: "+list.toString() );
                myFansAdapter=new MyFansAdapter(JSON.parseArray(fansInfo.getString("rows"), FansBean.class),getActivity());
                // A new layout manager and adapter are set on every successful reply, replacing
                // what was shown rather than appending to it.
                fans_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
                fans_recyclerview.setAdapter(myFansAdapter);
         break;

        }
    }

    @Override
    protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
        super.onResponseFailure(tag, error, clientError);
        switch (tag.getReqId()){
            case REQUEST_DATAS:
                // A failure is only logged; the leader header and the list keep what the last
                // successful reply showed.
                Log.e(TAG, "------------onResponseFailure: --------------"+clientError);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragments made by newInstance carry both strings; fragments from getInstance have no
        // arguments and skip this block.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener reference when the fragment leaves its activity.
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Callback contract with a single Uri argument, for the host to implement.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
