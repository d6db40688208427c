/*
 * Shows a two-column grid of goods loaded page by page, with pull-to-refresh and load-more. Every
 * load goes through requestGoodsDatas, which updates pageLoadUtil and queues a request tagged
 * REQUEST_DATAS. onResponseSuccess then hands the returned page to pageLoadUtil together with
 * saleGoodsList, the list the adapter draws from, and notifies the adapter. The times counter
 * shared by the two loading callbacks limits load-more, and tapping an item opens the goods detail
 * screen with that item's id.
 */
package com.norvemex.purchase.activivty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norvemex.purchase.adapter.GlobalAdapter;
import com.norvemex.purchase.base.BaseActivity;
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

public class More_GoodsActivity extends BaseActivity {
    private XRecyclerView moreRecyclerview;
    private static final String TAG = "More_GoodsActivity";
    private GlobalAdapter globalAdapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_more__goods);
        moreRecyclerview = (XRecyclerView) findViewById(R.id.more_recyclerview);

        TextView tv_back=(TextView) findViewById(R.id.moregoods_back);
        tv_back.setOnClickListener(new View.OnClickListener()
                                   {
                                       @Override
                                       public void onClick(View view) {
                                           finish();
                                       }
                                   }
        );
    }

    @Override
    protected void processClick(View v) {

    }


    @Override
    protected void initData() {
        // The initial load passes isRefresh true, the same flag that pull-to-refresh uses.
        requestGoodsDatas(true);
        moreRecyclerview.setLayoutManager(new GridLayoutManager(this, 2));
        saleGoodsList = new ArrayList<>();
        globalAdapter = new GlobalAdapter(saleGoodsList, this);
        moreRecyclerview.setAdapter(globalAdapter);
        globalAdapter.setOnItemClickListener(new GlobalAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                Intent intent_detail = new Intent(context, GoodsDetailActitvivty.class);
                // position indexes saleGoodsList, the same list the adapter was built on, so the
                // id sent belongs to the tapped row.
                intent_detail.putExtra("id", saleGoodsList.get(position).getId());
                startActivity(intent_detail);
            }
        });

        moreRecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshTime++;
                // Reset so that load-more after a refresh again gets two page loads before
                // setNoMore.
                times = 0;
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // The list is emptied before the request, so the new first page does not
                        // add to the old rows.
                        saleGoodsList.clear();
                        requestGoodsDatas(true);
                        globalAdapter.notifyDataSetChanged();
                        moreRecyclerview.refreshComplete();
                    }

                }, 1000);            //refresh data here
            }

            @Override
            public void onLoadMore() {
                // The first two load-more calls (times 0 and 1) load the next page. From the
                // third call on, the list is then marked as having no more.
                if (times < 2) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            requestGoodsDatas(false);
                            moreRecyclerview.loadMoreComplete();
                            moreRecyclerview.loadMoreComplete();
                            globalAdapter.notifyDataSetChanged();

                        }
                    }, 1000);

                } else {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            requestGoodsDatas(false);
                            globalAdapter.notifyDataSetChanged();
                            moreRecyclerview.setNoMore(true);
                        }
                    }, 1000);

                }
                // Counted after the work is scheduled, so the check above sees 0 on the first call
                // and 1 on the second.
                times++;
            }
        });

    }

    /**
     * The page size 20 is sent as the "size" param, and the current page as "page".
     */
    private PageLoadUtil pageLoadUtil = new PageLoadUtil(20);
    private final int REQUEST_DATAS = 0;

    private void requestGoodsDatas(boolean isRefresh) {
        showProgressBar(null);
        // Called before the page is read below, so the request carries the page as updated for
        // this load.
        pageLoadUtil.updataPage(isRefresh);
        if (isRefresh) {
            showProgressBar(null);
        }

        GoodsListRequest<HomeGoodsDatas, MamaHaoServerError> req = new GoodsListRequest<>(context, "", this, HomeGoodsDatas.class);
        // A fixed query: empty search text and fixed area, type, group, field and direc values.
        // Only page, size, userToken and the token vary between calls.
        req.setParam("apiCode", "_goods_001");
        req.setParam("text", "");
        req.setParam("area", "杭州");
        req.setParam("type", "1");
        req.setParam("group", "13");
        req.setParam("field", "1");
        req.setParam("direc", "1");
        req.setParam("page", String.valueOf(pageLoadUtil.getCurrentPage()));
        req.setParam("size", String.valueOf(pageLoadUtil.getPageSize()));
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        // The token is derived from the params set above, so it must come after them.
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        addRequestQueue(req, REQUEST_DATAS, new ReqTag.Builder().handleSimpleRes(true));
    }

    private List<HomeGoodsDatas> saleGoodsList;
    private int refreshTime = 0;
    private int times = 0;

    @Override
    public void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        switch (tag.getReqId()) {
            case REQUEST_DATAS:
                hideProgressBar(null);
                List<HomeGoodsDatas> newDatas = (List<HomeGoodsDatas>) data;
                // The blank page appears only when the first page comes back empty; an empty later
                // page simply adds nothing.
                if (pageLoadUtil.getCurrentPage() == 1) {
                    if (newDatas == null || newDatas.size() == 0) {
                        showBlankPage(null, R.drawable.img_error_page_search, getString(R.string.empty_list_goods), null, -1);
                    }
                }
                // Merging is left to pageLoadUtil, given the list the adapter shows and the new
                // page.
                pageLoadUtil.handleDatas(saleGoodsList, newDatas);
                globalAdapter.notifyDataSetChanged();
                Log.e(TAG, "onResponseSuccess: -------------------------------");
                break;

        }
    }

    @Override
    protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
        // A failed goods request is only logged here, after the base class has handled it.
        super.onResponseFailure(tag, error, clientError);
        switch (tag.getReqId()) {
            case REQUEST_DATAS:

                Log.e(TAG, "------------onResponseFailure: --------------" + clientError);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds after super.onCreate, wiring moregoods_back to onViewClicked through the generated
        // binding class.
        ButterKnife.bind(this);
    }

    /**
     * Same effect as the listener set in initView: the back view finishes the activity.
     */
    @OnClick(R.id.moregoods_back)
    public void onViewClicked() {
        finish();
    }
}
