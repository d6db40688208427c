/*
 * Sells partner status through the Alipay SDK. A click on partner_kai opens ParterPopupWindow, and
 * choosing an item calls requestAliPayInfo, which asks the server for a payment string.
 * onResponseSuccess stores that string in payInfo2 and calls payByAli, which runs PayTask on a new
 * thread and posts the raw result to HehuoHandler. On status 9000 the handler calls onPaySuccess,
 * which opens GiftActivity. payInfo2 and handler are shared by these steps, so both must be set
 * before the payment thread starts.
 */
package com.norvemex.purchase.activivty;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonPrimitive;
import com.norvemex.purchase.base.MyApplication;
import com.norvemex.purchase.network.AddOrderRequest;
import com.norvemex.purchase.network.NetworkManager;
import com.norvemex.purchase.network.ReqTag;
import com.norvemex.purchase.network.entity.DefaultMamahaoServerError;
import com.norvemex.purchase.pay.PayResult;
import com.norvemex.purchase.widget.ParterPopupWindow;
import com.zjfx.zandehall.R;

import java.lang.ref.WeakReference;

public class PartnerActivity extends PayActivity {
    TextView partnersBack;
    Button partnerKai;
    private int type;
    private String payInfo2 = null;
    /**
     * The fixed amount is sent as the text "360" in total_amount, whichever popup item is chosen.
     */
    private int price = 360;
    ParterPopupWindow menuWindow;
    private final int REQUEST_ALI_PAY = 4;
    /**
     * onResponseSuccess ignores responses that do not carry this tag, so only this activity's
     * order request reaches payByAli.
     */
    private final String REQUEST_TAG = "PartnerActivity";
    private HehuoHandler handler;
    private static final String TAG = "PartnerActivity";

    @Override
    protected void initView() {
        setContentView(R.layout.activity_partner);
        partnersBack = (TextView) findViewById(R.id.partners_back);
        partnersBack.setOnClickListener(this);
        partnerKai = (Button) findViewById(R.id.partner_kai);
        partnerKai.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.partners_back:
                finish();
                break;
            case R.id.partner_kai:
                menuWindow = new ParterPopupWindow(PartnerActivity.this, itemsOnClick);
                // The anchor view only supplies the window; the popup sits at the bottom centre,
                // raised 40 pixels.
                menuWindow.showAtLocation((View) findViewById(R.id.partner_kai),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 40);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 请求阿里支付信息
     */
    public void requestAliPayInfo(int type) {
        AddOrderRequest<DefaultMamahaoServerError> req = new AddOrderRequest<>(context, "", this);
        req.setParam("apiCode", "_alipay_pay_002");
        req.setParam("total_amount", Integer.toString(price));
        req.setParam("subject", "开通合伙人");
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        // The type comes from the popup click handler, which passes 3 for both items.
        req.setParam("type", Integer.toString(type));
        req.setParam("tag", "1");
        // The token is computed last so that it covers every other parameter, including type and
        // tag.
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        addRequestQueue(req, REQUEST_ALI_PAY, new ReqTag.Builder().tag(REQUEST_TAG));
    }


    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        if (REQUEST_TAG.equals(tag.getTag())) {
            switch (tag.getReqId()) {
                case REQUEST_ALI_PAY:
                    // The order response arrives as a single JSON string primitive, which is the
                    // signed payment string passed to PayTask.
                    JsonPrimitive jsonData = (JsonPrimitive) data;
                    payInfo2 = jsonData.getAsString();
                    Log.e(TAG, "onResponseSuccess: --------返回-------" + payInfo2);
                    payByAli();
                    break;
            }
        }
    }

    /**
     * 支付宝支付
     */
    private void payByAli() {
        // The no-argument Handler constructor binds to the Looper of the thread running payByAli,
        // so results are handled on that thread.
        handler = new HehuoHandler(this);
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(PartnerActivity.this);
                // 调用支付接口，获取支付结果
                Log.e(TAG, "run: ---------22222-------------" + payInfo2);
                // pay blocks until the payment flow ends, which is why it runs on payThread; the
                // result string is read after it returns.
                String result = alipay.pay(payInfo2, true);
                Log.e(TAG, "run: -----------33333-----------");
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                // what is 1 to match the only case that handleMessage checks.
                handler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    @Override
    protected void onPaySuccess(int payWay) {
        // Only a status of 9000 reaches this method, through HehuoHandler.
        jumpToNextActivity(GiftActivity.class, true);
    }

    @Override
    protected void onPayFail() {

    }

    @Override
    protected void onPayCancel() {

    }

    @Override
    protected void onPayInvalid() {

    }


    /**
     * The popup is dismissed before any order request, and clicks on other views only close it.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.taocanyi:
                    requestAliPayInfo(3);
                    break;
                case R.id.taocaner:
                    requestAliPayInfo(3);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The handler is static and holds the activity through a WeakReference, so a pending message
     * does not keep a finished activity alive.
     */
    static class HehuoHandler extends Handler {
        WeakReference<PartnerActivity> Master;

        HehuoHandler(PartnerActivity master) {
            Master = new WeakReference<>(master);
        }

        public void handleMessage(Message msg) {
            // The reference can be cleared after the activity is gone, so activity may be null
            // here.
            PartnerActivity activity = Master.get();
            switch (msg.what) {
                case 1: {
                    // Only the status is read. 9000 opens the gift page, 8000 is logged, any
                    // other status is logged as a failure.
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.e(TAG, "handleMessage: ---------9000-------------------");
                        // The null check skips navigation when the activity no longer exists, but
                        // the status is still logged.
                        if (activity != null) activity.onPaySuccess(1); // 1 = Alipay
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Log.e(TAG, "handleMessage: ---------8000-------------------");

                    } else {
                        Log.e(TAG, "handleMessage: ---------支付失败-------------------");
                    }

                    break;
                }
            }
        }
    }
}
