/*
 * One screen that registers a phone account, binds a phone to a third-party login, or resets a
 * password, chosen by the intent extras. initView picks the title from isUpdatePsw and type and
 * also puts it on the OK button. processClick checks the phone and password, then sends
 * _reset_psw_001 or _register_001. A successful register saves the returned LoginData as the
 * logged-in user and flags MyFragment. A successful reset shows a toast. Both then close the
 * screen, and failures are left to BaseActivity.
 */
package com.norvemex.purchase.activivty;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norvemex.purchase.base.BaseActivity;
import com.norvemex.purchase.domain.LoginData;
import com.norvemex.purchase.fragment.MyFragment;
import com.norvemex.purchase.network.AddOrderRequest;
import com.norvemex.purchase.network.LoginRequest;
import com.norvemex.purchase.network.NetworkManager;
import com.norvemex.purchase.network.ReqTag;
import com.norvemex.purchase.network.entity.DefaultMamahaoServerError;
import com.norvemex.purchase.utils.Constant;
import com.norvemex.purchase.utils.SharedPreference;
import com.zjfx.zandehall.R;

import java.util.regex.Pattern;

/**
 * 注册 / 找回密码 (extra isUpdatePsw) / 绑定第三方账号 (extras type 1 QQ, 2 微信, 3 微博, thirdid,
 * thirdtoken, thirdName): a phone and a password.
 */
public class RegisterActivivty extends BaseActivity {

    /**
     * Ids carried in the ReqTag, so onResponseSuccess can tell the two replies apart.
     */
    private final int REQUEST_REGISTER = 0;
    private final int REQUEST_RESET_PSW = 1;

    private EditText et_phone, et_password;
    private boolean isUpdatePsw;
    /** 0 = plain register; 1 QQ, 2 微信, 3 微博 as LoginActivity's LOGIN_TYPE_*. */
    private int type;

    @Override
    protected void initView() {
        setContentView(R.layout.register_activivty);
        isUpdatePsw = getIntentExtra("isUpdatePsw", false);
        type = getIntentExtra("type", 0);
        // isUpdatePsw wins over type: with isUpdatePsw true and type 2 the title is still the
        // reset title.
        int title = isUpdatePsw ? R.string.account_reset_psw
                : type > 0 ? R.string.account_bind_phone : R.string.account_register;
        initTitleBar(getString(title), Constant.DEFAULT_LEFT_BACK, null);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_password = (EditText) findViewById(R.id.et_password);
        Button bt_ok = (Button) findViewById(R.id.bt_ok);
        bt_ok.setText(title);
        bt_ok.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
                String phone = et_phone.getText().toString().trim();
                String psw = et_password.getText().toString().trim();
                // The same checks as LoginActivity's button.
                if (!Pattern.matches("^0?1[0-9]{10}$", phone)) {
                    showToast(getString(R.string.account_phone_wrong));
                } else if (psw.length() < 6) {
                    showToast(getString(R.string.account_psw_short));
                } else if (isUpdatePsw) {
                    requestResetPsw(phone, psw);
                } else {
                    requestRegister(phone, psw);
                }
                break;
        }
    }

    private void requestRegister(String phone, String psw) {
        showProgressBar(null);
        LoginRequest<LoginData, DefaultMamahaoServerError> req = new LoginRequest<>(context, "", this,
                LoginData.class, false);
        req.setParam("apiCode", "_register_001");
        req.setParam("username", phone);
        req.setParam("loginPass", psw);
        // The third-party id and token under the keys _login_001 uses.
        String[] keys = {null, "qq", "wechat", "weibo"};
        if (type > 0 && type < keys.length) {
            req.setParam(keys[type], getIntentExtra("thirdid"));
            req.setParam(keys[type] + "token", getIntentExtra("thirdtoken"));
        }
        // The token is computed from the params set so far, so every other param is set before it.
        req.setParam("token", NetworkManager.getInstance().getPostToken(req.getParam()));
        // With handleSimpleRes, BaseActivity.handleFailure toasts a server error's msg.
        addRequestQueue(req, REQUEST_REGISTER, new ReqTag.Builder().handleSimpleRes(true));
    }

    private void requestResetPsw(String phone, String psw) {
        showProgressBar(null);
        AddOrderRequest<DefaultMamahaoServerError> req = new AddOrderRequest<>(context, "", this);
        req.setParam("apiCode", "_reset_psw_001");
        req.setParam("username", phone);
        req.setParam("loginPass", psw);
        req.setParam("token", NetworkManager.getInstance().getPostToken(req.getParam()));
        addRequestQueue(req, REQUEST_RESET_PSW, new ReqTag.Builder().handleSimpleRes(true));
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        switch (tag.getReqId()) {
            case REQUEST_REGISTER:
                // Logged in as LoginActivity does it.
                LoginData loginData = (LoginData) data;
                // thirdName replaces the server's nickname only when it is non-empty, so a plain
                // register keeps the server's value.
                String thirdName = getIntentExtra("thirdName");
                if (!TextUtils.isEmpty(thirdName)) {
                    loginData.setNickname(thirdName);
                }
                SharedPreference.saveUserData(context, loginData, true);
                MyFragment.userInfoChange = true;
                finish();
                break;
            case REQUEST_RESET_PSW:
                showToast(getString(R.string.account_reset_success));
                finish();
                break;
        }
    }
}
