/*
 * Shows one order's details. initData reads the "type" extra and requests the order. The success
 * callback stores the returned OrderDetailData in orderData and uses it to fill the address, the
 * goods list, the price rows and the two bottom buttons. The order status sets both the labels
 * setBottomData gives bt_01 and bt_02 and the action processClick takes for them, so the two
 * status switches must stay in step. operateRes closes the screen when an operation reports back,
 * and the static shouldfinish flag closes it on resume.
 */
package com.norvemex.purchase.activivty;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.norvemex.purchase.adapter.BaseViewHolder;
import com.norvemex.purchase.adapter.CommonAdapter;
import com.norvemex.purchase.base.MyApplication;
import com.norvemex.purchase.domain.DeliveryAddr;
import com.norvemex.purchase.domain.MyOrderGoodsData;
import com.norvemex.purchase.domain.OrderDetailData;
import com.norvemex.purchase.domain.PayInfo;
import com.norvemex.purchase.network.AbstractRequest;
import com.norvemex.purchase.network.BeanRequest;
import com.norvemex.purchase.network.NetworkManager;
import com.norvemex.purchase.network.ReqTag;
import com.norvemex.purchase.network.entity.DefaultMamahaoServerError;
import com.norvemex.purchase.network.entity.MamaHaoServerError;
import com.norvemex.purchase.utils.CommonUtils;
import com.norvemex.purchase.utils.Constant;
import com.norvemex.purchase.utils.ImageUtils;
import com.zjfx.zandehall.R;

/** 我的订单详情 */
public class MyOrderDetail extends MyOrderBase {

    /**
     * Unused; requests are matched by REQUEST_TAG instead.
     */
    private static final String TAG = "MyOrderDetail";
    // 数据请求
    private final String REQUEST_TAG = "MyOrderDetail";
    /**
     * Request id passed to addRequestQueue together with REQUEST_TAG; onResponseSuccess switches
     * on it to know which reply arrived.
     */
    private final int REQUEST_ORDER_DATAS = 0;

    // 参数Data
    private OrderDetailData orderData;
    /**
     * Taken from the "type" extra (default 1) and sent as the request's "type" parameter;
     * setPriceDats shows money amounts when it is 1 and integral points for any other value.
     */
    private int type;
    
    /**
     * Static, so it outlives this instance; when it is true at onResume the screen finishes.
     */
    public static boolean shouldfinish = false;

    @Override
    protected void initView() {
        setContentView(R.layout.my_order_detail);
        initTitleBar(getString(R.string.order_detail), Constant.DEFAULT_LEFT_BACK, null);

    }

    @Override
    protected void initData() {
        super.initData();
        // Cleared on every start so a true value left from an earlier detail screen does not close
        // this new one at its first onResume.
        shouldfinish = false;
        type = getIntentExtra("type", 1);
        requestOrderDatas();
    }

    private void requestOrderDatas() {
        showProgressBar(null);
        BeanRequest<OrderDetailData, DefaultMamahaoServerError> req = new BeanRequest<OrderDetailData, DefaultMamahaoServerError>(
                context, "", this, OrderDetailData.class, false);
        req.setParam("apiCode", "_invest_info_001");
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        req.setParam("type", type+"");
        // The "token" parameter is computed from the parameters collected up to this point, so any
        // new parameter must be set before getPostToken or it is left out of that computation.
        req.setParam("id", getIntentExtra("id"));

        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        addRequestQueue(req, REQUEST_ORDER_DATAS, new ReqTag.Builder().handleSimpleRes(true).handleNetworkError(true)
                .tag(REQUEST_TAG));

    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        // Replies carrying any other tag are ignored here and left to the base class call above.
        if (REQUEST_TAG.equals(tag.getTag())) {
            switch (tag.getReqId()) {
            case REQUEST_ORDER_DATAS:
                orderData = (OrderDetailData) data;
                // Without receipt info the address area keeps whatever the layout shows by
                // default.
                if (orderData.getReceiptinfo() != null) {
                    setUserAddrInfo(orderData.getReceiptinfo());
                }

                // The adapter is set only for a non-empty goods list; otherwise the list stays
                // without one.
                if (orderData.getGoodlist() != null && orderData.getGoodlist().size() > 0) {
                    ListView listview = (ListView) findViewById(R.id.listview_goods);
                    listview.setAdapter(new CommonAdapter<MyOrderGoodsData>(context, orderData.getGoodlist(),
                            R.layout.confirm_order_goodsitem) {

                        @Override
                        public void convert(BaseViewHolder holder, MyOrderGoodsData itemData, int position,
                                ViewGroup parent) {
                            // Fills one goods row; the price comes from the item's minimum price
                            // and the count is prefixed with "x", so a count of 3 shows "x3".
                            holder.setImageByUrl(R.id.iv_img, itemData.getImg_path(), ImageUtils.imgOptionsSmall);
                            holder.setText(R.id.tv_name, itemData.getTitle());
                            holder.setText(R.id.tv_price, CommonUtils.getPriceFormat(itemData.getMin_price()));
                            holder.setText(R.id.tv_sku, itemData.getSku());
                            holder.setText(R.id.tv_num, "x" + itemData.getCount());
                        }
                    });
                }
                // Both steps read the orderData field, so they must run after it is assigned
                // above.
                setPriceDats();
                setBottomData();
                break;
            }
        }
    }

    @Override
    protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
        super.onResponseFailure(tag, error, clientError);
        if (REQUEST_TAG.equals(tag.getTag())) {
        }
    }

    private void setUserAddrInfo(DeliveryAddr deliveryAddr) {
        // With an address present, the empty-address placeholder and the folder icon are always
        // hidden. If the consignee is empty, the whole address block is hidden as well.
        findViewById(R.id.tv_blank_addr).setVisibility(View.GONE);
        findViewById(R.id.iv_folder).setVisibility(View.GONE);
        if (TextUtils.isEmpty(deliveryAddr.getConsignee())) {
            findViewById(R.id.view_user_addr).setVisibility(View.GONE);
        } else {
            findTextView(R.id.tv_user_name).setText(
                    new StringBuilder(getString(R.string.receive_name)).append(deliveryAddr.getConsignee()));
            findTextView(R.id.tv_user_phone).setText(deliveryAddr.getPhone());
            // Joins the parts with single spaces as province, city, area, detail, so "P", "C",
            // "A", "D" give "P C A D".
            findTextView(R.id.tv_user_addr).setText(
                    new StringBuilder(deliveryAddr.getProvince()).append(" ").append(deliveryAddr.getCity())
                            .append(" ").append(deliveryAddr.getArea()).append(" ").append(deliveryAddr.getAddrDetail()));
        }
    }

    private void setPriceDats() {
        // For type 1, tv_price shows amount minus postage plus gold discount. For example, amount
        // 100, postage 10 and discount 5 give 95, while tv_account shows 100 and tv_discount shows
        // "-" before the formatted 5.
        if (type == 1) {
            findTextView(R.id.tv_price).setText(
                    CommonUtils.getPriceFormat(orderData.getAmount() - orderData.getPostage()
                            + orderData.getGold_discount()));
            findTextView(R.id.tv_account).setText(CommonUtils.getPriceFormat(orderData.getAmount()));

            findTextView(R.id.tv_discount).setText("-" + CommonUtils.getPriceFormat(orderData.getGold_discount()));
        } else {
            // Other types show the integral value with the points suffix in both rows and hide the
            // discount label and value.
            findTextView(R.id.tv_price).setText(orderData.getIntegral() + "积分");
            findTextView(R.id.tv_account).setText(orderData.getIntegral() + "积分");
            findViewById(R.id.tv_discount_flag).setVisibility(View.GONE);
            findViewById(R.id.tv_discount).setVisibility(View.GONE);
        }

        // Postage is shown for every type.
        findTextView(R.id.tv_fee).setText(CommonUtils.getPriceFormat(orderData.getPostage()));

        // The note view is made visible only for a non-empty note; otherwise it keeps its layout
        // visibility.
        if (!TextUtils.isEmpty(orderData.getNote())) {
            findTextView(R.id.edit_text).setVisibility(View.VISIBLE);
            findTextView(R.id.edit_text).setText(orderData.getNote());
        }

        findTextView(R.id.tv_order_no).setText(new StringBuilder(getString(R.string.order_no)).append(orderData.getOrder_no()));
        findTextView(R.id.tv_order_time).setText(new StringBuilder(getString(R.string.order_time)).append(orderData.getCreate_time()));
        findTextView(R.id.tv_order_state).setText(orderData.getStatus_name());
    }

    private void setBottomData() {
        Button bt_01 = (Button) findViewById(R.id.bt_01);
        Button bt_02 = (Button) findViewById(R.id.bt_02);
        // Both buttons route to processClick, which picks the action from the same status value
        // used below.
        bt_01.setOnClickListener(this);
        bt_02.setOnClickListener(this);
        switch (orderData.getStatus()) {
        // Status 1 also hides bottom_view, unlike the other cases.
        case 1:
            bt_01.setVisibility(View.VISIBLE);
            bt_01.setText(getString(R.string.refund));
            bt_02.setVisibility(View.GONE);
            findViewById(R.id.bottom_view).setVisibility(View.GONE);
            break;
        case 2:// 待支付
            bt_01.setVisibility(View.VISIBLE);
            bt_01.setText(getString(R.string.pay_now));
            bt_02.setVisibility(View.VISIBLE);
            bt_02.setText(getString(R.string.cancel_order));
            break;
        case 3:
            bt_01.setVisibility(View.VISIBLE);
            bt_01.setText(getString(R.string.refund_money));
            bt_02.setVisibility(View.GONE);
            break;
        case 4:// 待收货
            bt_01.setVisibility(View.VISIBLE);
            bt_02.setVisibility(View.VISIBLE);
            bt_01.setText(getString(R.string.confirm_receive));
            bt_02.setText(getString(R.string.look_wuliu));
            break;
        case 5:// 待评价
            bt_01.setVisibility(View.VISIBLE);
            bt_01.setText(getString(R.string.evalution_now));
            bt_02.setVisibility(View.GONE);
            break;
        // Statuses 6 and 10 hide both buttons; any status not listed leaves the buttons as the
        // layout has them.
        case 6:
            bt_01.setVisibility(View.GONE);
            bt_02.setVisibility(View.GONE);
            break;
        case 10:
            bt_01.setVisibility(View.GONE);
            bt_02.setVisibility(View.GONE);
            break;
        }
    }

    @Override
    protected void processClick(View v) {
        super.processClick(v);
        switch (v.getId()) {
        case R.id.bt_01:
            // An order without goods gives an empty first entry (its pay then counts as invalid).
            MyOrderGoodsData first = orderData.getGoodlist() != null && orderData.getGoodlist().size() > 0
                    ? orderData.getGoodlist().get(0) : new MyOrderGoodsData();
            // Statuses 1 and 3 both call refund with the order id and the first item's image,
            // title and amount. Status 2 pays with the first item's order id but the whole order
            // amount.
            switch (orderData.getStatus()) {
            case 1:
                refund(orderData.getId(), first.getImg_path(), first
                        .getTitle(), first.getAmount());
                break;
            case 2:// 待支付
                startPay(new PayInfo(first.getOrderId(), orderData.getAmount()));
                break;
            case 3:
                refund(orderData.getId(), first.getImg_path(), first
                        .getTitle(), first.getAmount());
                break;
            case 4:// 待收货
                confirmReceive(orderData.getId());
                break;
            case 5:// 待评价
                evalutionOrder(orderData.getId(), first.getImg_path(), first.getTitle());
                break;
            case 6:
                break;
            case 10:
                break;
            }
            break;
        case R.id.bt_02:
            // bt_02 acts only for statuses 2 and 4, the only statuses where setBottomData makes it
            // visible.
            switch (orderData.getStatus()) {
            case 2:// 待支付
                cancelOrder(orderData.getId());
                break;
            case 4:// 待收货
                lookWuliu(orderData.getPosttype(), orderData.getPostid());
                break;
            }
            break;
        }
    }

    @Override
    public void operateRes(boolean isSuccess, int toItem) {
        // Writes toItem into MyOrder.refreshData and closes this screen whatever isSuccess is.
        MyOrder.refreshData = toItem;
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(shouldfinish) {
            finish();
        }
    }
}
