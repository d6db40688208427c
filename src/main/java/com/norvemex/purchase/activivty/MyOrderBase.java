/*
 * Gives order screens their shared actions: confirmation dialogs that post order requests, screens
 * for logistics, reviews and refunds, and the handling of payment results. Each dialog's OK button
 * calls a private request method. That method shows a progress bar, fills apiCode, userToken and
 * id, signs them into token and queues the call under REQUEST_TAG with its own id.
 * onResponseSuccess and onResponseFailure route replies by that id, set MyFragment.orderInfoChange
 * and call operateRes with the tab to show. operateRes is empty here, and MyOrder overrides it to
 * reload its tabs.
 */
package com.norvemex.purchase.activivty;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.norvemex.purchase.base.MyApplication;
import com.norvemex.purchase.dialog.YesOrNoDialog;
import com.norvemex.purchase.dialog.YesOrNoDialogEntity;
import com.norvemex.purchase.fragment.MyFragment;
import com.norvemex.purchase.network.AbstractRequest;
import com.norvemex.purchase.network.AddOrderRequest;
import com.norvemex.purchase.network.JsonElementRequest;
import com.norvemex.purchase.network.NetworkManager;
import com.norvemex.purchase.network.ReqTag;
import com.norvemex.purchase.network.entity.DefaultMamahaoServerError;
import com.norvemex.purchase.network.entity.MamaHaoServerError;
import com.norvemex.purchase.utils.Constant;
import com.zjfx.zandehall.R;

/**
 * 订单基类
 */
public class MyOrderBase extends PayActivity {

    private static final String TAG = "MyOrderBase";
    
    /**
     * 已经完成
     */
    public static final int ORDER_TYPE_FINISH = 1;
    /**
     * 待付款
     */
    public static final int ORDER_TYPE_WAIT_PAY = 2;
    /**
     * 待发货
     */
    public static final int ORDER_TYPE_WAIT_DELIVER = 3;
    /**
     * 待收货
     */
    public static final int ORDER_TYPE_WAIT_RECEIVE = 4;
    /**
     * 待评价
     */
    public static final int ORDER_TYPE_WAIT_EVALUTION = 5;
    /**
     * 退款
     */
    public static final int ORDER_TYPE_REFUND = 6;
    /**
     * 全部
     */
    public static final int ORDER_TALL = 9;
    /**
     * 已取消
     */
    public static final int ORDER_TYPE_CANCEL = 10;
    /**
     * 订单类型文案
     */
    public static String[] orderTypeTexts = null;
    
    /**
     * Only replies whose tag equals this string are handled by the response callbacks below; the
     * request ids then tell the actions apart.
     */
    private final String REQUEST_TAG = "MyOrderBase";
    /**
     * Request ids put into the ReqTag and matched in the switch statements of onResponseSuccess
     * and onResponseFailure, so each must stay distinct.
     */
    private final int REQUEST_DELETE_ORDER  = 1;
    private final int REQUEST_WARM_DELIVER  = 2;
    private final int REQUEST_CONFIRM_RECEIVE  = 3;
    private final int REQUEST_JOIN_CART  = 4;
    private final int REQUEST_CANCEL_ORDER  = 5;
    private final int REQUEST_PAY_SUCCESS  = 6;
    private final int REQUEST_DELETE_SHARE  = 7;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Static and refilled each time an order screen initializes; its six labels run in the
        // same order as the ORDER_TYPE constants from FINISH to REFUND.
        orderTypeTexts = new String[]{context.getString(R.string.have_finished), context.getString(R.string.wait_pay),
                context.getString(R.string.wait_deliver), context.getString(R.string.wait_receive),context.getString(R.string.wait_evalution),context.getString(R.string.refund)};
    }

    @Override
    protected void processClick(View v) {

    }

    /**
     * 请求发货
     * 
     * @param orderNo
     *            订单号
     */
    public void warmDelivery(String orderNo) {
        // Sends the reminder at once, with no confirmation dialog, unlike the delete, cancel and
        // receive actions.
        requestWarmDelivery(orderNo);
    }

    public void lookDeliveyInfo(int deliveryId, String orderNo,String shopId) {

    }
    /**
     * 物流信息
     * @param posttype
     * @param postid
     */
    public void lookWuliu(String posttype,String postid){
        // Opens a web view of Constant.URL_WULIU with posttype as the type query value and postid
        // as the postid value.
        startActivity(new Intent(context, WebViewActivity.class)
                .putExtra("URI", Constant.URL_WULIU
                        + "?type=" + posttype + "&postid=" + postid));
    }

    /**
     * 再次购买
     * 
     * @param orderNo
     * @param size
     * @param defaultItemId
     */
    public void buyAgain(String orderNo, int size, String defaultItemId) {

    }

    /**
     * 删除订单
     * 
     * @param orderNo
     *            订单号
     */
    public void deleteOrder(final String orderNo) {
        // Only the OK button sends the delete request; any other button type falls to default and
        // does nothing.
        new YesOrNoDialog(context, new YesOrNoDialogEntity(getString(R.string.alert_del_confirm),
                getString(R.string.cancel), getString(R.string.delete)), new YesOrNoDialog.OnYesOrNoDialogClickListener() {

            @Override
            public void onYesOrNoDialogClick(YesOrNoDialog.YesOrNoType yesOrNoType) {
                switch (yesOrNoType) {
                case BtnOk:
                    requestDeleteOrder(orderNo);
                    break;

                default:
                    break;
                }
            }
        }).show();
    }
    /**
     * 删除订单
     * 
     * @param orderNo
     *            订单号
     */
    public void deleteShareOrder(final String orderNo) {
        // Same dialog and same _invest_del call as deleteOrder, but the reply is filed under
        // REQUEST_DELETE_SHARE, which moves the list to tab 4 instead of tab 0.
        new YesOrNoDialog(context, new YesOrNoDialogEntity(getString(R.string.alert_del_confirm),
                getString(R.string.cancel), getString(R.string.delete)), new YesOrNoDialog.OnYesOrNoDialogClickListener() {

            @Override
            public void onYesOrNoDialogClick(YesOrNoDialog.YesOrNoType yesOrNoType) {
                switch (yesOrNoType) {
                    case BtnOk:
                        requestDeleteShareOrder(orderNo);
                        break;

                    default:
                        break;
                }
            }
        }).show();
    }

    /**
     * 取消订单
     * 
     * @param orderNo
     *            订单号
     */
    public void cancelOrder(final String orderNo) {
        // A confirmed cancellation goes to requestCancelOrder; on success the list moves to the
        // wait-pay tab (1).
        new YesOrNoDialog(context, new YesOrNoDialogEntity(getString(R.string.alert_cancel_order),
                getString(R.string.cancel), getString(R.string.ok)), new YesOrNoDialog.OnYesOrNoDialogClickListener() {

            @Override
            public void onYesOrNoDialogClick(YesOrNoDialog.YesOrNoType yesOrNoType) {
                switch (yesOrNoType) {
                case BtnOk:
                    requestCancelOrder(orderNo);
                    break;

                default:
                    break;
                }
            }
        }).show();
    }

    /**
     * 确认收货
     * 
     * @param orderNo
     *            订单号
     */
    public void confirmReceive(final String orderNo) {
        // A confirmed receipt goes to requestConfirmReceive; on success the list moves to the
        // wait-receive tab (3).
        new YesOrNoDialog(context, new YesOrNoDialogEntity(getString(R.string.alert_receive),
                getString(R.string.no), getString(R.string.yes)), new YesOrNoDialog.OnYesOrNoDialogClickListener() {

            @Override
            public void onYesOrNoDialogClick(YesOrNoDialog.YesOrNoType yesOrNoType) {
                switch (yesOrNoType) {
                case BtnOk:
                    requestConfirmReceive(orderNo);
                    break;

                default:
                    break;
                }
            }
        }).show();
    }

    /**
     * 评价
     * 
     * @param orderId
     * @param img
     * @param title
     */
    public void evalutionOrder(String orderId, String img,String title) {
        // Hands id, image and title to EvalutionGoods as extras; no request is made here.
        startActivity(new Intent(context, EvalutionGoods.class)
                .putExtra("id", orderId)
                .putExtra("img", img)
                .putExtra("title", title));
    }

    /**
     * 退款
     * 
     * @param orderid
     * @param img
     * @param title
     * @param price
     */
    public void refund(String orderid, String img,String title,Float price) {
        // The price reaches ContactKefu as a string built by concatenation, so 12.5f arrives as
        // "12.5".
        startActivity(new Intent(context, ContactKefu.class)
                .putExtra("id", orderid)
                .putExtra("img", img)
                .putExtra("title", title)
                .putExtra("price",price+""));
    }

    /**
     * apiCode, userToken and id must be set before getPostToken, because it signs the parameters
     * present at that moment, so token is added last.
     */
    private void requestDeleteOrder(String orderNo) {
        showProgressBar(null);
        AddOrderRequest<DefaultMamahaoServerError> req = new AddOrderRequest<DefaultMamahaoServerError>(context,"",this);
        req.setParam("apiCode","_invest_del");
        req.setParam("userToken",MyApplication.getInstance().getUserToken());
        req.setParam("id",orderNo);
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token",token);
        addRequestQueue(req,REQUEST_DELETE_ORDER,new ReqTag.Builder().handleSimpleRes(true).tag(REQUEST_TAG));
    }
    private void requestDeleteShareOrder(String orderNo) {
        showProgressBar(null);
        AddOrderRequest<DefaultMamahaoServerError> req = new AddOrderRequest<DefaultMamahaoServerError>(context,"",this);
        req.setParam("apiCode","_invest_del");
        req.setParam("userToken",MyApplication.getInstance().getUserToken());
        req.setParam("id",orderNo);
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token",token);
        addRequestQueue(req,REQUEST_DELETE_SHARE,new ReqTag.Builder().handleSimpleRes(true).tag(REQUEST_TAG));
    }

    /**
     * 付款成功
     */
    private void requestPaySuccess() {
        // Reports a finished payment to Constant.URL_PAY_BACK with the batch number from the
        // inherited payInfo. Unlike the order actions, it sends no userToken or token and does not
        // pass handleSimpleRes.
        showProgressBar(null);
        JsonElementRequest<DefaultMamahaoServerError> req = new JsonElementRequest<DefaultMamahaoServerError>(context,"",this,Constant.URL_PAY_BACK);
        req.setParam("out_trade_no",payInfo.getOrderBatchNo());
        addRequestQueue(req, REQUEST_PAY_SUCCESS, new ReqTag.Builder().tag(REQUEST_TAG));

    }

    /**
     * 取消订单
     */
    private void requestCancelOrder(String orderNo) {
        showProgressBar(null);
        AddOrderRequest<DefaultMamahaoServerError> req = new AddOrderRequest<DefaultMamahaoServerError>(context,
                "",this);
        // The apiCode selects the server action (_invest_cancel, _invest_txfh, _invest_qrsh); the
        // rest of the build matches requestDeleteOrder.
        req.setParam("apiCode","_invest_cancel");
        req.setParam("userToken",MyApplication.getInstance().getUserToken());
        req.setParam("id",orderNo);
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token",token);
        addRequestQueue(req, REQUEST_CANCEL_ORDER, new ReqTag.Builder().handleSimpleRes(true).tag(REQUEST_TAG));
    }

    /**
     * 提醒发货
     */
    private void requestWarmDelivery(String orderNo) {
        showProgressBar(null);
        AddOrderRequest<DefaultMamahaoServerError> req = new AddOrderRequest<DefaultMamahaoServerError>(context,
                "",this);
        req.setParam("apiCode","_invest_txfh");
        req.setParam("userToken",MyApplication.getInstance().getUserToken());
        req.setParam("id",orderNo);
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token",token);
        addRequestQueue(req, REQUEST_WARM_DELIVER, new ReqTag.Builder().handleSimpleRes(true).tag(REQUEST_TAG));
    }

    /**
     * 确认收货
     */
    private void requestConfirmReceive(String orderNo) {
        showProgressBar(null);
        AddOrderRequest<DefaultMamahaoServerError> req = new AddOrderRequest<DefaultMamahaoServerError>(context,
                "",this);
        req.setParam("apiCode","_invest_qrsh");
        req.setParam("userToken",MyApplication.getInstance().getUserToken());
        req.setParam("id",orderNo);
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token",token);
        addRequestQueue(req, REQUEST_CONFIRM_RECEIVE, new ReqTag.Builder().handleSimpleRes(true).tag(REQUEST_TAG));
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        // The super call runs first; after it, only replies carrying REQUEST_TAG are handled here.
        super.onResponseSuccess(tag, data);
        if(REQUEST_TAG.equals(tag.getTag())){
            switch (tag.getReqId()){

                case REQUEST_JOIN_CART:
                    break;
                case REQUEST_DELETE_ORDER:
                    // Each order change raises MyFragment.orderInfoChange before the list refresh.
                    MyFragment.orderInfoChange = true;

                    showToast(getString(R.string.delete_success));
                    operateRes(true, MyOrder.ORDER_FRAGMENT_ALL);
                    break;
                case REQUEST_DELETE_SHARE:
                    MyFragment.orderInfoChange = true;

                    showToast(getString(R.string.delete_success));
                    // Tab 4 is the wait-evaluation tab in MyOrder's fargments order.
                    operateRes(true, 4);
                    break;
                case REQUEST_WARM_DELIVER:
                    MyFragment.orderInfoChange = true;

                    // The reminder shows a notice with null cancel text and one acknowledge
                    // button. Its listener ignores every click, and no tab reload follows.
                    new YesOrNoDialog(context, new YesOrNoDialogEntity(getString(R.string.alert_warm_success),
                            null, getString(R.string.i_see)), new YesOrNoDialog.OnYesOrNoDialogClickListener() {
                        @Override
                        public void onYesOrNoDialogClick(YesOrNoDialog.YesOrNoType yesOrNoType) {
                            switch (yesOrNoType) {
                                default:
                                    break;
                            }
                        }
                    }).show();
                    break;
                case REQUEST_CONFIRM_RECEIVE:
                    MyFragment.orderInfoChange = true;
                    // operateRes runs before the toast, so the tabs start reloading first.
                    operateRes(true, MyOrder.ORDER_FRAGMENT_WAIT_REVEIVE);
                    showToast(getString(R.string.confirm_receive_ok));
                    break;
                case REQUEST_PAY_SUCCESS:
                    operateRes(true, MyOrder.ORDER_FRAGMENT_ALL);
                    break;
                case REQUEST_CANCEL_ORDER:
                    MyFragment.orderInfoChange = true;
                    operateRes(true, MyOrder.ORDER_FRAGMENT_WAIT_PAY);
                    Log.e(TAG, "onResponseSuccess: -------取消成功---------" );
                    break;
            }
        }

    }

    @Override
    protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
        // Only two failures get extra handling. A failed delete is logged, and a failed pay-back
        // report still refreshes to the all tab just as success does, so the list reloads either
        // way.
        super.onResponseFailure(tag, error, clientError);
        if(REQUEST_TAG.equals(tag.getTag())){
            switch (tag.getReqId()){
                case REQUEST_DELETE_ORDER:
                    Log.e(TAG, "onResponseFailure: -----------删除订单失败" );
                    break;
                case REQUEST_PAY_SUCCESS:
                    operateRes(true, MyOrder.ORDER_FRAGMENT_ALL);
                    break;
            }
        }
    }
    /**
     * Empty hook that MyOrder overrides to reload tabs and switch to toItem; on other subclasses
     * the calls above only toast or set the flag.
     */
    public void operateRes(boolean isSuccess, int toItem) {
    }

    @Override
    protected void onPaySuccess(int payWay) {
        MyFragment.orderInfoChange = true;
        if(payWay==2){
            requestPaySuccess();
        }else{
            operateRes(true, MyOrder.ORDER_FRAGMENT_ALL);
        }
    }

    @Override
    protected void onPayFail() {
        // Failure, cancel and invalid results only set MyFragment.orderInfoChange, with no refresh
        // here.
        MyFragment.orderInfoChange = true;
    }

    @Override
    protected void onPayCancel() {
        MyFragment.orderInfoChange = true;
    }

    @Override
    protected void onPayInvalid() {
        MyFragment.orderInfoChange = true;
    }
}
