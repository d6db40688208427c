/*
 * Withdrawal screen where the user fills in a name, phone number, Alipay name and account, and an
 * amount. The back view finishes the screen, get_code starts a countdown on that view, and go_cash
 * queues a signed withdrawal request with id 0. Any successful response shows a confirmation
 * dialog.
 */
package com.norvemex.purchase.activivty;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvemex.purchase.base.BaseActivity;
import com.norvemex.purchase.base.MyApplication;
import com.norvemex.purchase.network.JsonElementRequest;
import com.norvemex.purchase.network.NetworkManager;
import com.norvemex.purchase.network.ReqTag;
import com.norvemex.purchase.network.entity.DefaultMamahaoServerError;
import com.norvemex.purchase.utils.Constant;
import com.norvemex.purchase.utils.CountDownTimerUtils;
import com.zjfx.zandehall.R;

/*提现的界面*/
public class GetcashActivity extends BaseActivity {

    @BindView(R.id.bt_title_left)
    TextView btTitleLeft;
    @BindView(R.id.ti_name)
    EditText tiName;
    @BindView(R.id.ti_phonenum)
    EditText tiPhonenum;
    @BindView(R.id.textView4)
    TextView textView4;
    @BindView(R.id.get_code)
    TextView getCode;
    @BindView(R.id.zhifubao_name)
    EditText zhifubaoName;
    @BindView(R.id.zhifubao_num)
    EditText zhifubaoNum;
    @BindView(R.id.cash_count)
    EditText cashCount;
    @BindView(R.id.go_cash)
    Button goCash;

    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_getcash);

        initTitleBar(getString(R.string.get_cash), Constant.DEFAULT_LEFT_BACK, null);
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bind searches the window's content, so the layout must be set by the time super.onCreate
        // returns.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.bt_title_left, R.id.get_code, R.id.go_cash})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_title_left:
                finish();
                break;
            case R.id.get_code:
                // Starts the timer shown on getCode; this branch queues no request.
                CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(getCode, 60000, 1000);
                mCountDownTimerUtils.start();
                break;
            // Sends the amount and the Alipay account; the confirmation shows once the server took it.
            case R.id.go_cash:
                JsonElementRequest<DefaultMamahaoServerError> req = new JsonElementRequest<>(context, "", this);
                req.setParam("apiCode", "_withdraw_001");
                // Values are trimmed but not checked, so empty fields are sent as empty strings.
                req.setParam("money", cashCount.getText().toString().trim());
                req.setParam("card", zhifubaoNum.getText().toString().trim());
                req.setParam("name", zhifubaoName.getText().toString().trim());
                req.setParam("userToken", MyApplication.getInstance().getUserToken());
                // The token is computed from the parameters already set, so it is set last.
                req.setParam("token", NetworkManager.getInstance().getPostToken(req.getParam()));
                addRequestQueue(req, 0, new ReqTag.Builder().handleSimpleRes(true));
                break;
        }
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        // Shows the dialog for any successful response, without checking the tag and without
        // calling the base implementation.
        showAlert();
    }

    /**
     * setCancelable(false) means a back press or an outside tap does not dismiss the dialog; its
     * button does.
     */
    public void showAlert(){
        // The positive button has no listener, so pressing it only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("恭喜您！")
                .setMessage("提现申请已提交,我们会在一到三个工作日审核,请注意查收！")
                .setPositiveButton("确定", null)
                .setCancelable(false)
                .show();
    }
}
