/*
 * Lists the reviews of one goods item, whose id comes from the intent extra "id", with a summary
 * line above the list and paging driven by scrolling. initData asks for page 1 and builds an
 * adapter over datas. Each reply in onResponseSuccess sets the summary on page 1, passes the rows
 * to pageLoadUtil.handleDatas and sets the footer state. Reaching the bottom calls
 * onSrollToBottom, which advances pageLoadUtil and asks for the next page, while a failed request
 * sets the footer to no more.
 */
package com.norvemex.purchase.activivty;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norvemex.purchase.adapter.BaseViewHolder;
import com.norvemex.purchase.adapter.CommonAdapter;
import com.norvemex.purchase.base.BaseActivity;
import com.norvemex.purchase.base.MyApplication;
import com.norvemex.purchase.domain.EvalutionList;
import com.norvemex.purchase.domain.EvalutionListData;
import com.norvemex.purchase.network.AbstractRequest;
import com.norvemex.purchase.network.BeanRequest;
import com.norvemex.purchase.network.NetworkManager;
import com.norvemex.purchase.network.ReqTag;
import com.norvemex.purchase.network.entity.DefaultMamahaoServerError;
import com.norvemex.purchase.network.entity.MamaHaoServerError;
import com.norvemex.purchase.utils.Constant;
import com.norvemex.purchase.utils.ImageUtils;
import com.norvemex.purchase.utils.PageLoadUtil;
import com.norvemex.purchase.widget.FooterListViewUtil;
import com.norvemex.purchase.widget.MyListView;
import com.norvemex.purchase.widget.MyRatingBar;
import com.zjfx.zandehall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情-精品评价界面
 *
 */
public class GoodsEvalutionActivity extends BaseActivity implements FooterListViewUtil.FooterScrollListener {
    private final int REQUEST_DATAS = 0;
    private MyListView listview;
    private CommonAdapter<EvalutionListData> adapter;
    private static final String TAG = "GoodsEvalutionActivity";
    protected List<EvalutionListData> datas;

    private EvalutionListData evalutionListData;
    private List<String> list_img;
    /**
     * Page size 10, matching the literal page 1 and size 10 of the first request in initData.
     */
    private PageLoadUtil pageLoadUtil = new PageLoadUtil(10);

    @Override
    protected void initView() {
        setContentView(R.layout.goods_evalution_activity);
        initTitleBar(getString(R.string.evalution), Constant.DEFAULT_LEFT_BACK, null);
        // The review summary view is inflated from a stub. Its folder icon is hidden, and taps on
        // it go to processClick, which does nothing.
        inflateView(R.id.vs_goods_ecalution);
        findViewById(R.id.iv_folder).setVisibility(View.GONE);
        findViewById(R.id.view_goods_details_evaluation).setOnClickListener(this);
        listview = (MyListView) findViewById(R.id.listview_goods_evaluation);
        // This activity is the scroll listener, so onSrollToBottom is called when the list reaches
        // its end.
        listview.setOnMyScrollListener(this, true, true);
    }

    @Override
    protected void initData() {
        // Paging is reset for the first request. onResponseSuccess reads getCurrentPage() to
        // decide whether to fill the summary line.
        pageLoadUtil.updataPage(true);
        requestGoodsDatas(1, 10);
        list_img = new ArrayList<>();
        datas = new ArrayList<>();
        adapter = new CommonAdapter<EvalutionListData>(context, datas, R.layout.evaluation_list_item) {

            @Override
            public void convert(BaseViewHolder holder, EvalutionListData itemData, int position, ViewGroup parent) {
                MyRatingBar ratingBar = (MyRatingBar) holder.getView(R.id.ratingbar);
                ImageView head_img = (ImageView) holder.getView(R.id.head_img);
                ratingBar.setRating(itemData.getStar());
                // 用户名较长时隐藏中间部分
                String name = itemData.getUsername();
                // Names of 10 or more chars keep the first 3 chars and everything from index 9 on.
                // "abcdefghijkl" becomes "abc***jkl", and a 10-char name keeps only its last char
                // after the stars.
                if (itemData.getUsername().length() >= 10){
                    name = itemData.getUsername().substring(0, 3) + "***" + itemData.getUsername().substring(9);
                }
                holder.setText(R.id.tv_name, name);
                holder.setText(R.id.tv_content, itemData.getContent());
                holder.setText(R.id.tv_time, itemData.getCreate_time());
                Glide.with(GoodsEvalutionActivity.this.context).load(GoodsEvalutionActivity.this.datas.get(position).getAvatar_url()).animate(R.anim.item_alpha_in).into(head_img);
                final GridView listview_goods_guess_like = (GridView) holder.getView(R.id.listview_goods_guess_like);

                // A review whose image list is null or empty hides the grid. Otherwise the grid
                // gets an adapter over that review's image URLs.
                if (itemData.getImg_path() != null && itemData.getImg_path().size() > 0) {
                    listview_goods_guess_like.setVisibility(View.VISIBLE);
                    listview_goods_guess_like.setAdapter(new CommonAdapter<String>(GoodsEvalutionActivity.this.context, itemData.getImg_path(), R.layout.item_evalution_img) {
                        @Override
                        public void convert(BaseViewHolder holder, String itemData, int position, ViewGroup parent) {
                            holder.setImageByUrl(R.id.iv_img, itemData, ImageUtils.imgOptionsMiddle);
                            ImageView comment_img = (ImageView) holder.getView(R.id.iv_img);
                            // Each grid cell loads its URL into iv_img with a fade-in animation.
                            Glide.with(GoodsEvalutionActivity.this.context).load(itemData).animate(R.anim.item_alpha_in).into(comment_img);
                        }
                    });

                } else {
                    listview_goods_guess_like.setVisibility(View.GONE);
                }
            }
        };
        listview.setAdapter(adapter);
    }


    @Override
    protected void processClick(View v) {
    }

    private void requestGoodsDatas(int page, int size) {
        BeanRequest<EvalutionList, DefaultMamahaoServerError> req = new BeanRequest<>(context, "", this,
                EvalutionList.class, false);
        req.setParam("apiCode", "_comment_list_001");
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        // good_id is the "id" string extra this screen was started with.
        req.setParam("good_id", getIntentExtra("id"));
        req.setParam("page", page + "");
        req.setParam("size", size + "");
        Log.e(TAG, "requestGoodsDatas: page " + page + ", size " + size);
        // The token is derived from the params set above, so it must come after them. It is then
        // sent as a param of its own.
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        addRequestQueue(req, REQUEST_DATAS, new ReqTag.Builder());
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        EvalutionList list = (EvalutionList) data;
        List<EvalutionListData> newDatas = list.getRows();
        Log.e(TAG, "-------------------onResponseSuccess: --成功-----------" + newDatas);
        // The summary line is written only for the first page. Example: a first page of 7 rows
        // with no score info shows 7 and "100%", and an empty first page shows 0 and 0.
        if (pageLoadUtil.getCurrentPage() == 1) {
            if (newDatas != null && newDatas.size() > 0) {
                if (list.getSorceinfo() != null) {
                    findTextView(R.id.tv_goods_evaluation_situation).
                            setText(String.format(getString(R.string.evalution_title), list.getSorceinfo().getCount(), list.getSorceinfo().getStar()));
                } else {
                    findTextView(R.id.tv_goods_evaluation_situation).setText(String.format(getString(R.string.evalution_title), list.getRows().size(), "100%"));
                }
            } else {
                findTextView(R.id.tv_goods_evaluation_situation).setText(String.format(getString(R.string.evalution_title), 0, 0));
            }
        }
        pageLoadUtil.handleDatas(datas, newDatas);
        // The footer offers more while more pages may follow, and no more when none do. Failures
        // also set no more, so loading stops after an error.
        if (pageLoadUtil.judgeHasMoreData(newDatas)) {
            listview.setFooterState(FooterListViewUtil.FOOTER_STATE_MORE);
        } else {
            listview.setFooterState(FooterListViewUtil.FOOTER_STATE_NO_MORE);

        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
        super.onResponseFailure(tag, error, clientError);
        listview.setFooterState(FooterListViewUtil.FOOTER_STATE_NO_MORE);
        Log.e(TAG, "onResponseFailure: --------请求评价失败------------");
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onSrollToBottom() {
        // Advances paging, then requests the page it now points to with the page size of 10.
        pageLoadUtil.updataPage(false);
        requestGoodsDatas(pageLoadUtil.getCurrentPage(), pageLoadUtil.getPageSize());
    }
}
