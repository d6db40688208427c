/*
 * Shows the user's cart in a list, with per-item selection, quantity and delete controls, a
 * running total and a checkout button, plus a paged grid of recommended goods underneath. Every
 * server call is queued through baseActivity with a request id, and onResponseSuccess and
 * onResponseFailure dispatch on that id to update the shared list and redraw. Item selection is
 * not held in memory but in the "cartSels" store of SPDAO, keyed by crad_id; resetDatas reads it
 * back after every change to set each item's flag, the selected count, the total and the
 * select-all box. Setup happens in onFirstUserVisible, and onResume only reloads after that has
 * run.
 */
package com.norvemex.purchase.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norvemex.purchase.activivty.ConfirmOrderActivivty;
import com.norvemex.purchase.activivty.GoodsDetailActitvivty;
import com.norvemex.purchase.activivty.MainActivity;
import com.norvemex.purchase.adapter.BaseViewHolder;
import com.norvemex.purchase.adapter.CommonAdapter;
import com.norvemex.purchase.adapter.HmGoodsAdapter;
import com.norvemex.purchase.base.BaseFragment;
import com.norvemex.purchase.base.MyApplication;
import com.norvemex.purchase.db.SPDAO;
import com.norvemex.purchase.dialog.YesOrNoDialog;
import com.norvemex.purchase.dialog.YesOrNoDialogEntity;
import com.norvemex.purchase.domain.ConfirmOrderData;
import com.norvemex.purchase.domain.HomeGoodsDatas;
import com.norvemex.purchase.domain.ShoppingCartGoods;
import com.norvemex.purchase.network.AbstractRequest;
import com.norvemex.purchase.network.AddOrderRequest;
import com.norvemex.purchase.network.GoodsListRequest;
import com.norvemex.purchase.network.NetworkManager;
import com.norvemex.purchase.network.ReqTag;
import com.norvemex.purchase.network.entity.DefaultMamahaoServerError;
import com.norvemex.purchase.network.entity.MamaHaoServerError;
import com.norvemex.purchase.utils.ArithmeticUtil;
import com.norvemex.purchase.utils.CommonUtils;
import com.norvemex.purchase.utils.ImageUtils;
import com.norvemex.purchase.utils.PageLoadUtil;
import com.norvemex.purchase.widget.MyCheckBox;
import com.norvemex.purchase.widget.MyNestedScrollView;
import com.zjfx.zandehall.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ShoppingCartFragment extends BaseFragment{
    private static final String TAG = "ShoppingCartFragment";
    /**
     * Static, so it is shared by every instance. A cart screen outside MainActivity sets it to
     * true when an item is changed there, and the home-page instance reloads on its next resume
     * only while it is true, clearing it as it does so.
     */
    public static boolean CartChangeFlagHome = true;
    /**
     * Paging state for the recommended goods; refreshDatas asks it for the page to request and
     * handleDatas passes each loaded page to it.
     */
    PageLoadUtil pageLoadUtil = new PageLoadUtil(20);
    /**
     * Counts load-more calls since the last pull-to-refresh; onLoadMore uses it to mark the list
     * as having no more after the third call.
     */
    int times=0;
    private HmGoodsAdapter hmGoodsAdapter ;
    private CommonAdapter mAdapter;
    private ListView listView;
    /**
     * Shared by the list adapter, the response handlers and checkout, so changes made here reach
     * the screen through mAdapter.notifyDataSetChanged.
     */
    private List<ShoppingCartGoods> datas = new ArrayList<>();
    private boolean isHomePage;

    private MyCheckBox checkbox;
    private TextView bt_title_left;
    private TextView tv_price;
    private MyNestedScrollView fra_nodata;
    private XRecyclerView like_recyclerview;

    /**
     * The row whose button was tapped last, set in MyAdapter.onClick and read by the quantity and
     * delete requests and by the delete response.
     */
    private ShoppingCartGoods currentItem;
    /**
     * Both values are recalculated by resetDatas; checkout reads them, so they only match the list
     * after resetDatas has run.
     */
    private int seledNum;
    private double settlePrice;
    private boolean isInit;
    protected List<HomeGoodsDatas> tuidatas;
    /**
     * Request ids passed to addRequestQueue and returned by tag.getReqId() in the response
     * callbacks; each one picks a case in both switches.
     */
    private final int REQUEST_DATAS=0;
    private final int REQUEST_CHANGE_NUM=1;
    private final int REQUEST_DELETE=2;
    private final String REQUEST_TAG ="ShopCarFragmentBase";
    private final int REQUEST_GOODS_DATAS =4;
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.shopping_cart_fragment, container, false);
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // The adapter is built over the same datas list, so it must exist before any response
        // arrives and calls resetDatas.
        mAdapter = new MyAdapter();
        bt_title_left = findView(R.id.bt_title_left);
        listView =  findView(R.id.listview);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes datas directly, so the list row order is the order of datas.
                startActivity(new Intent(context, GoodsDetailActitvivty.class).putExtra("id", datas.get(position).getGood_id()));
                baseActivity.overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
            }
        });
        tv_price = findTextView(R.id.tv_price);
        fra_nodata = (MyNestedScrollView) findView(R.id.lil_nodata);

        Button common_blank_page_bt = (Button) findView(R.id.common_blank_page_bt);
        TextView common_blank_page_tv = (TextView) findView(R.id.common_blank_page_tv);
        ImageView common_blank_page_img = (ImageView) findView(R.id.common_blank_page_img);
        common_blank_page_tv.setText(getString(R.string.empty_cart_tip));
        common_blank_page_bt.setText(getString(R.string.empty_cart_bt));
        common_blank_page_img.setImageResource(R.drawable.null_shopcar);
        common_blank_page_bt.setOnClickListener(this);
        checkbox = (MyCheckBox) findView(R.id.checkbox);
        checkbox.setOnClickListener(this);
        findView(R.id.checkbox_tv).setOnClickListener(this);
        findView(R.id.bt_ok).setOnClickListener(this);
        // Lets onResume know the views exist; before the first visible call it does nothing.
        isInit = true;
        // A cart hosted by MainActivity is the home tab: it hides the back control and reloads
        // only when CartChangeFlagHome asks it to.
        isHomePage = getActivity() instanceof MainActivity;
        if(isHomePage){
            findView(R.id.bt_title_left).setVisibility(View.INVISIBLE);
        }else{
            findView(R.id.bt_title_left).setOnClickListener(this);
        }
        findTextView(R.id.title_name).setText(getString(R.string.cart));

        like_recyclerview = (XRecyclerView) findView(R.id.shop_recyclerview);
        like_recyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        tuidatas = new ArrayList<HomeGoodsDatas>();
        hmGoodsAdapter = new HmGoodsAdapter(tuidatas, getActivity());
        like_recyclerview.setAdapter(hmGoodsAdapter);
        like_recyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting the counter lets load-more run again for two more pages after a
                // refresh.
                times = 0;
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        requestGoodsDatas(0,10);
                        hmGoodsAdapter.notifyDataSetChanged();
                        like_recyclerview.refreshComplete();
                    }
                }, 1000);
            }
            @Override
            public void onLoadMore() {
                // times is incremented right away, before the delayed task runs, so the first two
                // calls see 0 and 1 and the third sees 2 and ends paging with setNoMore(true).
                if(times<2){
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            like_recyclerview.loadMoreComplete();
                            refreshDatas(false, true);
                            like_recyclerview.loadMoreComplete();
                            hmGoodsAdapter.notifyDataSetChanged();
                        }
                    },1000);
                 }else {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            refreshDatas(false, true);
                            hmGoodsAdapter.notifyDataSetChanged();
                            like_recyclerview.setNoMore(true);
                        }
                    },1000);
                }
                times++;


            }
        });

        hmGoodsAdapter.setOnItemClickListener(new HmGoodsAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // Uses the recommended list, not the cart list, so the id comes from tuidatas at
                // that position.
                startActivity(new Intent(context, GoodsDetailActitvivty.class).putExtra("id", tuidatas.get(position).getId()));
            }
        });



    }

    @Override
    public void onResume() {
        super.onResume();
        // The home-tab instance reloads only when another cart screen has flagged a change; any
        // other host reloads on every resume.
        if (isInit) {
            if(isHomePage&&CartChangeFlagHome){
                CartChangeFlagHome=false;
                baseActivity.showProgressBar(this);
                reQueryHttp();
            }
            if(!isHomePage){
                baseActivity.showProgressBar(this);
                reQueryHttp();
            }
        }
    }

    @Override
    protected void reQueryHttp() {
        super.reQueryHttp();
        // Reloading the cart also reloads recommendations, because a successful REQUEST_DATAS
        // response calls refreshDatas.
        requestDatas();
    }

    private void requestDatas(){
        baseActivity.showProgressBar(this);
        // Always requests page 1 with size 10; the cart list is not paged.
        GoodsListRequest<ShoppingCartGoods, MamaHaoServerError> req = new GoodsListRequest<ShoppingCartGoods, MamaHaoServerError>(context, "", this,ShoppingCartGoods.class);
        req.setParam("apiCode", "_crad_list_001");
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        req.setParam("type", "");
        req.setParam("size", "10");
        req.setParam("page", "1");
        // The token is computed from the params set so far, so it has to be set after all the
        // others.
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        baseActivity.addRequestQueue(req, REQUEST_DATAS, new ReqTag.Builder().handleSimpleRes(true));

    }

    private void requestChangeNum(int count){
        // The count is not changed here. The list keeps showing the old number until the success
        // response applies it.
        baseActivity.showProgressBar(this);
        AddOrderRequest<DefaultMamahaoServerError> req = new AddOrderRequest<DefaultMamahaoServerError>(context, "", this);
        req.setParam("apiCode", "_crad_set_001");
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        req.setParam("crad_id", currentItem.getCrad_id());
        req.setParam("count",String.valueOf(count));
        Log.e(TAG, "requestChangeNum: -----商品id----"+currentItem.getCrad_id()+"-----商品数量----"+String.valueOf(count) );
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        // identify(count) carries the requested quantity to onResponseSuccess, and the tag the item's
        // crad_id. For example, count 3 sent here becomes setCount(3) there.
        baseActivity.addRequestQueue(req, REQUEST_CHANGE_NUM, new ReqTag.Builder().handleSimpleRes(true).identify(count).tag(currentItem.getCrad_id()));
    }
    private void requestDelete(){
        // The request carries no identify or tag value, so the success handler finds the row again
        // through currentItem.
        baseActivity.showProgressBar(this);
        AddOrderRequest<DefaultMamahaoServerError> req = new AddOrderRequest<DefaultMamahaoServerError>(context, "", this);
        req.setParam("apiCode", "_crad_del_001");
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        req.setParam("crad_id", currentItem.getCrad_id());
        Log.e(TAG, "requestDelete: "+currentItem.getCrad_id() );
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        baseActivity.addRequestQueue(req, REQUEST_DELETE, new ReqTag.Builder().handleSimpleRes(true));
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        switch (tag.getReqId()) {
            case REQUEST_DATAS:
                // A null or empty list shows the blank page and clears the items of the previous
                // load.
                datas.clear();
                // When the cart has items, the blank page is hidden and the items are copied into
                // datas.
                if (data != null && ((List<ShoppingCartGoods>) data).size() > 0) {
                    fra_nodata.setVisibility(View.GONE);
                    datas.addAll((List<ShoppingCartGoods>) data);
                } else {
                    fra_nodata.setVisibility(View.VISIBLE);
                }
                // Recomputes selection and total for the new list, then requests the next page of
                // recommendations.
                resetDatas();
                refreshDatas(false, true);
                break;
            case REQUEST_CHANGE_NUM:
                // The new count comes from the identify value attached in requestChangeNum, so the
                // local quantity changes only after the server accepts it. The response updates
                // the item whose crad_id the request carried, even if another was tapped since.
                for (ShoppingCartGoods g : datas) {
                    if (g.getCrad_id().equals(tag.getTag())) {
                        g.setCount(tag.getIdentify());
                    }
                }
                resetDatas();
                Log.e(TAG, "onResponseSuccess: -------修改数量成功-----" );
                break;
            case REQUEST_DELETE:
                // The deleted id is also removed from "cartSels", so it no longer counts as
                // selected.
                if (SPDAO.getInstance().judgeExists(context, "cartSels", currentItem.getCrad_id())) {
                    SPDAO.getInstance().delete(context, "cartSels", currentItem.getCrad_id());
                }
                // Removes the row whose crad_id matches the deleted item.
                for(int i=0;i<datas.size();i++){
                    if(datas.get(i).getCrad_id().equals(currentItem.getCrad_id())){
                            datas.remove(i);
                    }
                }
                Log.e(TAG, "onResponseSuccess: -----------删除------------" );
                resetDatas();
                // After the last item is deleted, the blank page is shown and recommendations are
                // loaded below it.
                if (datas.size()==0){
                    refreshDatas(false, true);
                    fra_nodata.setVisibility(View.VISIBLE);
                }
                break;
            case REQUEST_GOODS_DATAS:

                // Recommended goods arrive with this id from both refreshDatas and the
                // pull-to-refresh path.
                handleDatas((List<HomeGoodsDatas>)data);
                Log.e(TAG, "onResponseSuccess:----------推荐商品-------- " );
                break;
        }
    }

    @Override
    protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
        super.onResponseFailure(tag, error, clientError);
        switch (tag.getReqId()){
            case REQUEST_DATAS:
                Log.e(TAG, "onResponseFailure: -------请求数据失败----error:------" );
                // If the cart cannot be loaded, the blank page is shown and the first
                // recommendation page is requested with page 0 and size 10.
                fra_nodata.setVisibility(View.VISIBLE);
                requestGoodsDatas(0,10);
                Log.d(TAG, "onResponseFailure() returned: ------推荐数据-----");
                break;
            // A failed quantity or delete request only logs, so the list keeps its last confirmed
            // state.
            case REQUEST_CHANGE_NUM:
                Log.e(TAG, "onResponseFailure: -----修改数量失败----" );
                break;
            case REQUEST_DELETE:
                Log.e(TAG, "onResponseFailure: ------删除失败-----");
                break;
            case REQUEST_GOODS_DATAS:
                Log.e(TAG, "------------获取推荐商品失败 --------------");
                break;
        }
    }


    protected void handleDatas(List<HomeGoodsDatas> newDatas){
        // Hides the progress bar that requestGoodsDatas showed, then passes the current and new
        // lists to pageLoadUtil.handleDatas before redrawing the grid.
        baseActivity.hideProgressBar(this);
        pageLoadUtil.handleDatas(tuidatas, newDatas);
        hmGoodsAdapter.notifyDataSetChanged();

    }
    // Selection state of each cart item is kept under "cartSels" in SPDAO
    private void resetDatas() {
        // Rebuilds the derived state from scratch: each item's sel flag, seledNum and settlePrice.
        // For example, a selected item priced "12.5" with count 2 adds the ArithmeticUtil.mul
        // result of "12.5" and "2" to the total, and an unselected item adds nothing.
        seledNum = 0;
        BigDecimal totalPrice = new BigDecimal("0");
        for (ShoppingCartGoods goodsData : datas) {
            boolean isSel = SPDAO.getInstance().judgeExists(context, "cartSels", goodsData.getCrad_id());
            if (isSel) {
                seledNum++;
                totalPrice = totalPrice.add(ArithmeticUtil.mul(String.valueOf(goodsData.getPrice()), String.valueOf(goodsData.getCount())));
            }
            goodsData.setSel(isSel);
        }
        // With an empty cart, 0 equals 0 and the select-all box is shown as checked.
        checkbox.setIsChecked(seledNum == datas.size());
        // The BigDecimal sum becomes a double only at the end, for display and for checkout.
        settlePrice = totalPrice.doubleValue();
        tv_price.setText(CommonUtils.getPriceFormat(settlePrice));
        mAdapter.notifyDataSetChanged();
    }
    public void refreshDatas(boolean isRefresh, boolean isShowProgress) {
        // Moves pageLoadUtil to the page chosen by isRefresh, then requests that page with its
        // page size.
        if (pageLoadUtil != null) {
            pageLoadUtil.updataPage(isRefresh);
            requestGoodsDatas(pageLoadUtil.getCurrentPage(), pageLoadUtil.getPageSize());
        }
    }
    private void requestGoodsDatas(int currentPage, int pageSize) {
        baseActivity.showProgressBar(this);
        GoodsListRequest<HomeGoodsDatas, MamaHaoServerError> req = new GoodsListRequest<HomeGoodsDatas, MamaHaoServerError>(context, "", this,HomeGoodsDatas.class);
        req.setParam("apiCode", "_goods_001");
        req.setParam("area", "杭州");
        req.setParam("page", String.valueOf(currentPage));
        req.setParam("size", String.valueOf(pageSize));
        req.setParam("group", "14");
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        // The tag is the fixed REQUEST_TAG, because nothing in the response depends on which page
        // was asked for.
        baseActivity.addRequestQueue(req, REQUEST_GOODS_DATAS, new ReqTag.Builder().handleSimpleRes(true).tag(REQUEST_TAG));

    }
    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()){
            case R.id.bt_ok:
                // Checkout is blocked while no item is selected, with a toast instead.
                if (seledNum == 0) {
                    baseActivity.showToast(getString(R.string.not_sel_goods));
                } else {
                    int fee = 0;
                    List<ShoppingCartGoods> seledData = new ArrayList<ShoppingCartGoods>();
                    // Relies on the sel flags that resetDatas set from "cartSels".
                    for (ShoppingCartGoods g : datas) {
                        if (g.isSel()) {
                            seledData.add(g);
                        }
                    }
                    // The double total goes through its decimal text to become a Float; for
                    // example, 25.0 becomes "25.0" and then 25.0f.
                    ConfirmOrderData data = new ConfirmOrderData(Float.valueOf(String.valueOf(settlePrice)),  seledData, 1);
                    // The fee extra is always sent as 0 from this screen.
                    Intent intent = new Intent(context, ConfirmOrderActivivty.class).putExtra("orderDatas", data).putExtra("fee", fee);
                    startActivity(intent);
                }
                break;
            case R.id.bt_title_left:
                getActivity().finish();
                break;
            case R.id.common_blank_page_bt:
                // On the home tab the blank-page button switches MainActivity to tab 0. From
                // another host it opens MainActivity through jumpToNextActivity.
                if (isHomePage) {
                    MainActivity.instance.changeTab(0);
                } else {
                    baseActivity.jumpToNextActivity(MainActivity.class, true);
                }
                break;
            // The box and its label share one handler. If every item is selected (box checked),
            // all ids are removed from "cartSels". Otherwise each missing id is added, so the
            // click selects all.
            case R.id.checkbox:
            case R.id.checkbox_tv:
                if (checkbox.isChecked()) {
                    for (ShoppingCartGoods goods : datas) {
                        if (SPDAO.getInstance().judgeExists(context, "cartSels", goods.getCrad_id())) {
                            SPDAO.getInstance().delete(context, "cartSels", goods.getCrad_id());
                        }
                    }
                } else {
                    for (ShoppingCartGoods goods : datas) {
                        if (!SPDAO.getInstance().judgeExists(context, "cartSels", goods.getCrad_id())) {
                            SPDAO.getInstance().insert(context, "cartSels", goods.getCrad_id());
                        }
                    }
                }
                // Needed after every store change, because the sel flags, count, total and box are
                // only read from the store here.
                resetDatas();
                break;
            default:
                break;
        }

    }

    /**
     * Binds each row and is also the click listener for its buttons. Each button's tag holds the
     * row's item, so one listener serves every row.
     */
    private class MyAdapter extends CommonAdapter<ShoppingCartGoods> {

        public MyAdapter() {
            // Passes the fragment's datas list itself, so row contents follow changes to that
            // list.
            super(context, datas, R.layout.shopping_cart_goodsitem);
        }

        @Override
        public void convert(BaseViewHolder holder, ShoppingCartGoods itemData, int position, ViewGroup parent) {

            MyCheckBox check_box = holder.getView(R.id.check_box);
            // The box shows the sel flag set by resetDatas, not a value read from the store during
            // binding.
            check_box.setIsChecked(itemData.isSel());
            check_box.setOnClickListener(this);
            check_box.setTag(itemData);
            View add_num = holder.getView(R.id.bt_add_num);
            View reduce_num = holder.getView(R.id.bt_reduce_num);
            add_num.setOnClickListener(this);
            add_num.setTag(itemData);
            reduce_num.setOnClickListener(this);
            reduce_num.setTag(itemData);
            holder.setText(R.id.tv_num, String.valueOf(itemData.getCount()));
            View bt_delete = holder.getView(R.id.bt_delete);
            bt_delete.setOnClickListener(this);
            bt_delete.setTag(itemData);
            holder.setImageByUrl(R.id.iv_img,itemData.getImg_path(), ImageUtils.imgOptionsSmall);
            holder.setText(R.id.tv_title,itemData.getGood_title());
            // getPrice is a string here and is parsed to a float only for formatting.
            holder.setText(R.id.tv_price,CommonUtils.getPriceFormat(Float.parseFloat(itemData.getPrice())));

        }

        @Override
        public void onClick(View v) {
            // Views without an item tag are ignored, so only the row buttons reach the switch.
            if (v.getTag() != null) {
                // A change made on a cart screen outside MainActivity flags the home cart to
                // reload on its next resume.
                if (!isHomePage&&v.getId()!=R.id.view_shop) {
                    CartChangeFlagHome=true;
                }
                // Stored before the switch because the delete dialog callback and the request
                // methods read currentItem rather than the clicked view.
                currentItem = (ShoppingCartGoods) v.getTag();

                switch (v.getId()) {
                    case R.id.bt_delete:
                        new YesOrNoDialog(context, new YesOrNoDialogEntity(getString(R.string.alert_del_confirm), getString(R.string.cancel), getString(R.string.ok)), new YesOrNoDialog.OnYesOrNoDialogClickListener() {

                            @Override
                            public void onYesOrNoDialogClick(YesOrNoDialog.YesOrNoType yesOrNoType) {
                                switch (yesOrNoType) {
                                    // Only the confirm button sends the delete; any other choice
                                    // closes the dialog with no request.
                                    case BtnOk:
                                        requestDelete();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }).show();
                        break;
                    case R.id.bt_add_num:
                        // Asks for one more than the shown count. For example, a count of 2 sends
                        // 3, and the row shows 3 only after success.
                        requestChangeNum(currentItem.getCount() + 1);
                        Log.e(TAG, "onClick: ------增加数量按钮------- " );
                        break;
                    case R.id.bt_reduce_num:
                        int currentNum = currentItem.getCount() - 1;
                        // The count cannot drop below 1 here. At count 1, currentNum is 0 and
                        // nothing is sent, so removal needs the delete button.
                        if (currentNum > 0) {
                            requestChangeNum(currentNum);
                        }
                        Log.e(TAG, "onClick: ------减少数量按钮------- " );
                        break;
                    case R.id.check_box:
                        // A checked box means the item is selected, so the click removes its id
                        // from "cartSels". An unchecked box adds the id.
                        if (((MyCheckBox) v).isChecked()) {
                            if (SPDAO.getInstance().judgeExists(context, "cartSels", currentItem.getCrad_id())) {
                                SPDAO.getInstance().delete(context, "cartSels", currentItem.getCrad_id());
                            }
                            Log.e(TAG, "onClick: --------选中商品----------");
                        } else {
                            if (!SPDAO.getInstance().judgeExists(context, "cartSels", currentItem.getCrad_id())) {
                                SPDAO.getInstance().insert(context, "cartSels", currentItem.getCrad_id());
                            }
                        }
                        Log.e(TAG, "onClick: --------未选中商品----------");
                        // Redraws the whole list and total from the store, which also updates this
                        // row's box.
                        resetDatas();
                        break;

                    default:
                        break;
                }

            }
        }
    }
}
