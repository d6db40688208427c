/*
 * Base class for screens that take payment. startPay opens ChoosePayWay for a result; choosing
 * Alipay requests an order string from the server, PayTask pays it on a worker thread, and a 9000
 * status triggers a notice to the server. Both server requests carry REQUEST_TAG, so their replies
 * are told apart from a subclass's own requests with the same ids. Subclasses receive exactly one
 * of the four abstract callbacks for each path that ends.
 */
package com.norvemex.purchase.activivty;

import android.content.Intent;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonElement;
import com.norvemex.purchase.base.BaseActivity;
import com.norvemex.purchase.base.MyApplication;
import com.norvemex.purchase.domain.PayInfo;
import com.norvemex.purchase.network.AbstractRequest;
import com.norvemex.purchase.network.AddOrderRequest;
import com.norvemex.purchase.network.JsonElementRequest;
import com.norvemex.purchase.network.NetworkManager;
import com.norvemex.purchase.network.ReqTag;
import com.norvemex.purchase.network.entity.DefaultMamahaoServerError;
import com.norvemex.purchase.network.entity.MamaHaoServerError;
import com.norvemex.purchase.pay.PayResult;
import com.norvemex.purchase.utils.Constant;

import java.util.Locale;

/**
 * 支付基类: startPay lets the user choose a way (ChoosePayWay), asks the server for the Alipay
 * order string of payInfo's order, pays it through PayTask and tells the server of a paid order,
 * then reports through onPaySuccess / onPayFail / onPayCancel / onPayInvalid.
 */
public abstract class PayActivity extends BaseActivity {

    /** The order being paid: its number and amount. */
    protected PayInfo payInfo;
    /** The way chosen in ChoosePayWay (1 = Alipay); -1 when none was chosen. */
    protected int payWay;

    /**
     * Request code for ChoosePayWay; onActivityResult ignores every other code.
     */
    private static final int REQUEST_CODE_PAY_WAY = 1000;
    private static final int PAY_WAY_ALIPAY = 1;
    /**
     * Tag on both server requests, so the response handlers act only on this class's replies.
     */
    private final String REQUEST_TAG = "PayActivity";
    private final int REQUEST_ALI_PAY_INFO = 1;
    private final int REQUEST_PAY_BACK = 2;

    /**
     * Stores payInfo before validating it, so onPayInvalid can run with a null or incomplete
     * payInfo; a missing order batch number ends the flow there, before any screen opens.
     */
    public void startPay(PayInfo payInfo) {
        this.payInfo = payInfo;
        if (payInfo == null || TextUtils.isEmpty(payInfo.getOrderBatchNo())) {
            onPayInvalid();
            return;
        }
        startActivityForResult(new Intent(context, ChoosePayWay.class).putExtra("payMoney", payInfo.getPrice()),
                REQUEST_CODE_PAY_WAY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A stale result is also ignored if payInfo was never set.
        if (requestCode != REQUEST_CODE_PAY_WAY || payInfo == null) {
            return;
        }
        // ChoosePayWay answers -1 on back; no data at all counts the same.
        payWay = data == null ? -1 : data.getIntExtra("payWay", -1);
        // The chosen way is written into payInfo as text, for example "1" for Alipay or "-1" when
        // none was chosen.
        payInfo.setPayWay(String.valueOf(payWay));
        if (payWay == PAY_WAY_ALIPAY) {
            requestAliPayInfo();
        } else if (payWay == -1) {
            onPayCancel();
        } else {
            onPayInvalid();
        }
    }

    /**
     * 请求支付宝订单信息
     */
    private void requestAliPayInfo() {
        showProgressBar(null);
        AddOrderRequest<DefaultMamahaoServerError> req = new AddOrderRequest<>(context, "", this);
        req.setParam("apiCode", "_alipay_pay_002");
        req.setParam("out_trade_no", payInfo.getOrderBatchNo());
        // Locale.US keeps the decimal point a dot, and two decimals are always sent: 12.5 becomes
        // "12.50".
        req.setParam("total_amount", String.format(Locale.US, "%.2f", payInfo.getPrice()));
        req.setParam("subject", "购买商品");
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        // The token is built from the parameters set so far, so it must be computed after them and
        // before it is added itself.
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        addRequestQueue(req, REQUEST_ALI_PAY_INFO, new ReqTag.Builder().handleSimpleRes(true).tag(REQUEST_TAG));
    }

    /**
     * 支付宝支付: pay() blocks, so it runs on its own thread; the result comes back on the UI thread.
     */
    private void payByAli(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocks until the payment flow ends, which is why this runs off the main thread;
                // the result string is passed back unchanged.
                final String result = new PayTask(PayActivity.this).pay(orderInfo, true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handlePayResult(result);
                    }
                });
            }
        }).start();
    }

    private void handlePayResult(String result) {
        // TextUtils.equals also accepts a null status, which falls through to onPayFail.
        String resultStatus = new PayResult(result).getResultStatus();
        if (TextUtils.equals(resultStatus, "9000")) {
            // Only a 9000 status tells the server; 6001 counts as a cancel, and any other status
            // as a failure.
            requestPayBack();
        } else if (TextUtils.equals(resultStatus, "6001")) {
            onPayCancel();
        } else {
            onPayFail();
        }
    }

    /**
     * 通知服务器支付成功
     */
    private void requestPayBack() {
        showProgressBar(null);
        JsonElementRequest<DefaultMamahaoServerError> req = new JsonElementRequest<>(context, "", this, Constant.URL_PAY_BACK);
        req.setParam("out_trade_no", payInfo.getOrderBatchNo());
        addRequestQueue(req, REQUEST_PAY_BACK, new ReqTag.Builder().tag(REQUEST_TAG));
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        if (REQUEST_TAG.equals(tag.getTag())) {
            switch (tag.getReqId()) {
                case REQUEST_ALI_PAY_INFO:
                    // The server's reply is used directly as the order string for PayTask; a reply
                    // that is not a JSON primitive would make getAsString throw.
                    payByAli(((JsonElement) data).getAsString());
                    break;
                case REQUEST_PAY_BACK:
                    onPaySuccess(payWay);
                    break;
            }
        }
    }

    @Override
    protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
        super.onResponseFailure(tag, error, clientError);
        if (REQUEST_TAG.equals(tag.getTag())) {
            switch (tag.getReqId()) {
                case REQUEST_ALI_PAY_INFO:
                    onPayFail();
                    break;
                case REQUEST_PAY_BACK:
                    // Paid all the same: the order shows as paid once the server hears of it.
                    onPaySuccess(payWay);
                    break;
            }
        }
    }

    /**
     * Called with the way chosen in ChoosePayWay, after the server notice either succeeds or
     * fails.
     */
    protected abstract void onPaySuccess(int payWay);

    protected abstract void onPayFail();

    protected abstract void onPayCancel();

    protected abstract void onPayInvalid();
}
