/*
 * Recharges the account balance by creating an order on the server and then paying for it through
 * PayActivity. The recharge button calls pay, which checks the typed amount and sends the order
 * request. The returned order_no and the amount go to startPay. When the payment reports success,
 * a callback request is sent, and whether that request succeeds or fails the screen shows a
 * success toast, sets MyFragment.orderCountChange and closes. Responses are routed by REQUEST_TAG
 * and by request id.
 */
package com.norvemex.purchase.activivty;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.norvemex.purchase.base.MyApplication;
import com.norvemex.purchase.domain.PayInfo;
import com.norvemex.purchase.fragment.MyFragment;
import com.norvemex.purchase.network.AbstractRequest;
import com.norvemex.purchase.network.JsonElementRequest;
import com.norvemex.purchase.network.NetworkManager;
import com.norvemex.purchase.network.ReqTag;
import com.norvemex.purchase.network.entity.DefaultMamahaoServerError;
import com.norvemex.purchase.network.entity.MamaHaoServerError;
import com.norvemex.purchase.utils.Constant;
import com.zjfx.zandehall.R;

/***
 * 充值
 */
public class RechargeActivity extends PayActivity {

    /**
     * Only RECHARGE_TYPE_GOLD is passed in here, through the recharge button, and pay stores it in
     * payWay.
     */
    public static final int RECHARGE_TYPE_GOLD = 0x0001;
    public static final int RECHARGE_TYPE_YUE = 0x0002;
    /**
     * Never assigned here, so it keeps its default false and requestCreateOrder always sends type
     * "1".
     */
    private boolean isLongYuan ;

    private Context mCtx;
    private EditText tv_total_balance;
    private LinearLayout layoutCash, layoutRecharge;
    private final String REQUEST_TAG = "RechargeActivity";
    private final int REQUEST_CREATE_ORDER = 1, REQUEST_CALL_BACK = 2;
    /**
     * Set in pay and used again when the order response arrives, so the PayInfo amount matches
     * what was sent.
     */
    private float amount;
    @BindView(R.id.bt_title_left)
    TextView btTitleLeft;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.btn_recharge)
    Button btnRecharge;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);
        titleName.setText("余额充值");
        mCtx = this;
        tv_total_balance = (EditText) findViewById(R.id.tv_total_balance);

    }

    @Override
    protected void initData() {
    }

    private void pay(int payway) {
        // An empty field is rejected before parsing. Otherwise "12.5" gives 12.5, while "0" and
        // "-3" parse but fail the amount check below.
        if (TextUtils.isEmpty(tv_total_balance.getText())) {
            showToast("请输入充值金额");
            return;
        }
        try {
            amount = Float.parseFloat(tv_total_balance.getText().toString().trim());
        } catch (NumberFormatException e) { // e.g. a lone "."
            amount = 0;
        }
        if (amount <= 0) {
            showToast("请输入充值金额");
            return;
        }
        // payWay is inherited from PayActivity and is set before the order request goes out.
        this.payWay = payway;
        requestCreateOrder();
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick(R.id.btn_recharge)
    public void onViewClicked() {
        pay(RECHARGE_TYPE_GOLD);
        // This toast appears after every click, even when pay rejected the amount.
        Toast.makeText(mCtx, "充值接口请求", Toast.LENGTH_SHORT).show();
    }

    /***
     * 创建充值订单
     */
    private void requestCreateOrder() {
        showProgressBar(null);
        // The flag is set as soon as an order is requested, and again after the callback.
        MyFragment.orderCountChange = true;
        JsonElementRequest<DefaultMamahaoServerError> req = new JsonElementRequest<DefaultMamahaoServerError>(context,
                "", this);
        req.setParam("apiCode", "_user_recharge_001");
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        // Float concatenation gives strings such as "12.5" for 12.5f and "10.0" for 10f.
        req.setParam("amount", amount + "");
        if (!isLongYuan)
            req.setParam("type", "1");
        // Computed from the parameters set so far, so it is added last.
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        addRequestQueue(req, REQUEST_CREATE_ORDER, new ReqTag.Builder().handleSimpleRes(true).tag(REQUEST_TAG));
    }


    private void requestCallBack() {
        // The callback sets no parameters and goes to a fixed path under Constant.HOST; the
        // trailing 0 is a constructor argument of JsonElementRequest.
        JsonElementRequest<DefaultMamahaoServerError> req = new JsonElementRequest<DefaultMamahaoServerError>(context,
                Constant.HOST + "/rechargeback.php", this, 0);
        addRequestQueue(req, REQUEST_CALL_BACK, new ReqTag.Builder().tag(REQUEST_TAG));
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        // The tag check ignores responses to requests that do not carry this activity's tag.
        if (REQUEST_TAG.equals(tag.getTag())) {
            switch (tag.getReqId()) {
                case REQUEST_CREATE_ORDER:
                    // Reads order_no from the response object and starts payment for the same
                    // amount that was used to create the order.
                    startPay(new PayInfo(((JsonElement) data).getAsJsonObject().get("order_no").getAsString(), amount));
                    break;
                case REQUEST_CALL_BACK:
                    showToast("充值成功");
                    MyFragment.orderCountChange = true;
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
        super.onResponseFailure(tag, error, clientError);
        if (REQUEST_TAG.equals(tag.getTag())) {
            switch (tag.getReqId()) {
                // A failed callback is treated like a successful one, so once payment has
                // succeeded the screen always closes with the success message. A failure to create
                // the order gets only the base class handling.
                case REQUEST_CALL_BACK:
                    showToast("充值成功");
                    MyFragment.orderCountChange = true;
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onPaySuccess(int payWay) {
        requestCallBack(); //支付成功后回调
    }

    /**
     * Failure, cancel and invalid results do nothing here, so the screen stays open and the user
     * can try again.
     */
    @Override
    protected void onPayFail() {

    }

    @Override
    protected void onPayCancel() {
    }

    @Override
    protected void onPayInvalid() {
    }

}
