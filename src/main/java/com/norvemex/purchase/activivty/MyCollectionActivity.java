/*
 * Shows the signed-in user's saved goods in a two-column grid, fetched in pages of 20, where a tap
 * opens the goods detail screen and a long press offers to delete the entry. Every load goes
 * through refreshDatas, which lets pageLoadUtil pick the page, and then through requestGoodsDatas,
 * which queues a request tagged REQUEST_GOODS_DATAS. The reply reaches onResponseSuccess, and
 * handleDatas merges it into datas. datas is the same list the adapter draws from, so each change
 * to it is followed by notifyDataSetChanged. A confirmed delete stores the row in collectionGoods
 * and sends a request tagged DELETE_GOODS_DATAS; its success reply removes every row with that
 * goods id.
 */
package com.norvemex.purchase.activivty;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norvemex.purchase.adapter.MyCollectAdapter;
import com.norvemex.purchase.base.BaseActivity;
import com.norvemex.purchase.base.MyApplication;
import com.norvemex.purchase.domain.CollectionGoods;
import com.norvemex.purchase.network.AbstractRequest;
import com.norvemex.purchase.network.AddOrderRequest;
import com.norvemex.purchase.network.GoodsListRequest;
import com.norvemex.purchase.network.NetworkManager;
import com.norvemex.purchase.network.ReqTag;
import com.norvemex.purchase.network.entity.MamaHaoServerError;
import com.norvemex.purchase.utils.Constant;
import com.norvemex.purchase.utils.PageLoadUtil;
import com.norvemex.purchase.widget.FooterListViewUtil;
import com.zjfx.zandehall.R;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity extends BaseActivity implements FooterListViewUtil
        .FooterScrollListener, AdapterView.OnItemClickListener {
    protected View headerView;
    @BindView(R.id.clooect_recyclerview)
    XRecyclerView clooectRecyclerview;
    /**
     * Built in initData over the datas list itself, so changes to datas show only after a notify
     * call.
     */
    MyCollectAdapter myCollectAdapter;
    protected PageLoadUtil pageLoadUtil;
    /**
     * Shared with myCollectAdapter and filled only through pageLoadUtil.handleDatas; a
     * pull-to-refresh clears it first.
     */
    protected List<CollectionGoods> datas;
    /** The row whose delete was confirmed last; its reply removes the row with the same goods id. */
    private CollectionGoods collectionGoods;
    AlertDialog dlgShowBack = null;
    private int refreshTime = 0;
    /**
     * Counts load-more gestures since the last pull-to-refresh; onLoadMore reads it to decide when
     * to mark the list as finished.
     */
    private int times = 0;
    /**
     * Request ids passed to addRequestQueue; the response callbacks switch on them to tell a page
     * load from a delete.
     */
    private final int REQUEST_GOODS_DATAS = 0;
    private final int DELETE_GOODS_DATAS = 1;
    private static final String TAG = "MyCollectionActivity";

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_history);
        initTitleBar("我的收藏", Constant.DEFAULT_LEFT_BACK, null);
        // Must follow setContentView, because the bound recycler view is looked up in the content
        // just set, and initData then uses it.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // The list is created before the adapter so that the adapter and this activity hold one
        // shared list.
        datas = new ArrayList<>();
        // Page size 20.
        pageLoadUtil = new PageLoadUtil(20);
        clooectRecyclerview.setLayoutManager(new GridLayoutManager(this, 2));
        myCollectAdapter = new MyCollectAdapter(datas, this);
        clooectRecyclerview.setAdapter(myCollectAdapter);

        myCollectAdapter.setOnItemClickListener(new MyCollectAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                Intent intent_detail = new Intent(context, GoodsDetailActitvivty.class);
                // The position indexes datas directly; the detail screen receives the row's goods
                // id under the "id" extra.
                intent_detail.putExtra("id", datas.get(position).getGoods_id());
                startActivity(intent_detail);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);


            }
        });
        //长按删除
        myCollectAdapter.setOnItemLongClickListener(new MyCollectAdapter
                .OnItemLongClickListener

                () {


            @Override
            public void OnItemLongClick(final int position) {
                {
                    // The row is taken now: the list may be reloaded while the dialog is open.
                    final CollectionGoods goods = datas.get(position);
                    Log.e(TAG, "------------OnItemLongClick:------------- " +
                            datas.get(position).getGoods_id().toString());
                    final AlertDialog.Builder builder = new AlertDialog
                            .Builder(context);
                    builder.setMessage("删除你的收藏");
                    builder.setPositiveButton("确定", new DialogInterface
                            .OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int
                                i) {
                            // Kept for the delete response, which only gets the request id.
                            collectionGoods = goods;
                            deleteCollect((goods.getGoods_id()));

                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface
                            .OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Toast.makeText(MyCollectionActivity.this, "取消删除", Toast
                                    .LENGTH_SHORT).show();
                        }
                    });
                    builder.show();

                }
            }
        });

        clooectRecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting times lets the next two load-more gestures run the normal branch
                // again.
                refreshTime++;
                times = 0;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The list is emptied before the request goes out, and page 1 is requested
                        // through pageLoadUtil. The new rows arrive later through handleDatas.
                        datas.clear();
                        refreshDatas(true, true);
                        myCollectAdapter.notifyDataSetChanged();
                        clooectRecyclerview.refreshComplete();
                    }
                }, 1000);

            }

            @Override
            public void onLoadMore() {
                // times is increased right away rather than in the runnable, so the third gesture
                // after a refresh already takes the else branch. Trace: times 0 → first branch,
                // then 1; times 1 → first branch, then 2; times 2 → else branch, which still
                // requests a page but calls setNoMore(true).
                if (times < 2) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clooectRecyclerview.loadMoreComplete();
                            refreshDatas(false, true);
                            clooectRecyclerview.loadMoreComplete();
                            // This notify runs before the page has arrived; the rows appear later,
                            // when handleDatas notifies again.
                            myCollectAdapter.notifyDataSetChanged();
                        }
                    }, 1000);

                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshDatas(false, true);
                            myCollectAdapter.notifyDataSetChanged();
                            clooectRecyclerview.setNoMore(true);
                        }
                    }, 1000);

                }

                times++;
            }
        });

        // The first load uses the same call as load-more (isRefresh false) and needs pageLoadUtil
        // and the adapter, both created above.
        refreshDatas(false, true);

    }

    /**
     * Sends a cancel request for one goods id. Its outcome is handled in the DELETE_GOODS_DATAS
     * branches of the response callbacks.
     */
    public void deleteCollect(String goodsid) {
        AddOrderRequest<MamaHaoServerError> req = new AddOrderRequest<>
                (context, "", this);
        req.setParam("apiCode", "_follow_cancel_001");
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        req.setParam("goods_id", goodsid);

        // The token is computed over the parameters set so far, so it is added last; a parameter
        // set afterwards would not be covered by it.
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);

        addRequestQueue(req, DELETE_GOODS_DATAS, new ReqTag.Builder()
                .handleSimpleRes(true));
    }

    /**
     * isRefresh tells pageLoadUtil whether to reset or advance its page before that page is
     * requested at the util's page size. Nothing is sent while pageLoadUtil is null, which is the
     * case before initData runs.
     */
    public void refreshDatas(boolean isRefresh, boolean isShowProgress) {
        if (pageLoadUtil != null) {
            pageLoadUtil.updataPage(isRefresh);
            requestGoodsDatas(pageLoadUtil.getCurrentPage(), pageLoadUtil
                    .getPageSize());
        }
    }

    /**
     * Handles both outcomes of a page load: the failure callback passes null, so the progress bar
     * is hidden either way. pageLoadUtil decides how the new rows are merged into datas.
     */
    protected void handleDatas(List<CollectionGoods> newDatas) {

        hideProgressBar(null);

        pageLoadUtil.handleDatas(datas, newDatas);
        myCollectAdapter.notifyDataSetChanged();


    }

    private void requestGoodsDatas(int currentPage, int pageSize) {
        // Built with CollectionGoods.class, so a successful reply is handed back as a list of that
        // type, which the success branch casts to.
        GoodsListRequest<CollectionGoods,
                MamaHaoServerError> req = new GoodsListRequest
                <>(context, "", this, CollectionGoods.class);

        req.setParam("apiCode", "_follow_list_001");
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        // flag is always "1" here; page and size come from pageLoadUtil.
        req.setParam("flag", "1");
        req.setParam("page", String.valueOf(currentPage));
        req.setParam("size", String.valueOf(pageSize));

        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);

        addRequestQueue(req, REQUEST_GOODS_DATAS, new ReqTag.Builder()
                .handleSimpleRes(true));

    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        switch (tag.getReqId()) {
            case REQUEST_GOODS_DATAS:
                // An unchecked cast that relies on the element class given to GoodsListRequest.
                handleDatas((List<CollectionGoods>) data);
                // The guard keeps the log from indexing an empty list, for example when the server
                // returns no saved goods.
                if (!datas.isEmpty()) {
                    Log.e(TAG, "--------MyCollectionActivity---------onResponseSuccess: " +
                            datas.get(0).getTitle());
                }
                break;

            case DELETE_GOODS_DATAS:
                Toast.makeText(this, "删除成功", Toast.LENGTH_LONG).show();
                // The row goes by its goods id: the list may have been reloaded meanwhile.
                for (int i = datas.size() - 1; i >= 0; i--) {
                    if (datas.get(i).getGoods_id().equals(collectionGoods.getGoods_id())) datas.remove(i);
                }
                myCollectAdapter.notifyDataSetChanged();

                break;
            default:
                break;
        }
    }

    @Override
    protected void onResponseFailure(ReqTag tag, MamaHaoServerError error,
                                     AbstractRequest.MamaHaoError clientError) {
        super.onResponseFailure(tag, error, clientError);
        switch (tag.getReqId()) {
            case REQUEST_GOODS_DATAS:
                // Passing null lets handleDatas hide the progress bar and notify the adapter even
                // though no rows came back.
                handleDatas(null);
                Log.e(TAG, "-------------onResponseFailure:-------------------- ");
                break;
            case DELETE_GOODS_DATAS:
                // A failed delete leaves datas and collectionGoods unchanged.
                Toast.makeText(this, "删除失败", Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onSrollToBottom() {
        // Loads the next page like load-more does, but leaves times and the no-more footer
        // untouched.
        refreshDatas(false, false);

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }


}
