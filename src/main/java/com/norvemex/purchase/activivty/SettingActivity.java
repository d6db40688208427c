/*
 * Logs the user out: it sends _logout_001 with the current userToken, then clears the local login.
 * The server's answer does not change the outcome. Both reply callbacks call logout, which saves a
 * null user, sets the refresh flags of MyFragment and ShoppingCartFragment, and closes the screen.
 * The request is queued with a plain ReqTag.Builder rather than handleSimpleRes(true).
 */
package com.norvemex.purchase.activivty;

import android.view.View;

import com.norvemex.purchase.base.BaseActivity;
import com.norvemex.purchase.base.MyApplication;
import com.norvemex.purchase.fragment.MyFragment;
import com.norvemex.purchase.fragment.ShoppingCartFragment;
import com.norvemex.purchase.network.AbstractRequest;
import com.norvemex.purchase.network.AddOrderRequest;
import com.norvemex.purchase.network.NetworkManager;
import com.norvemex.purchase.network.ReqTag;
import com.norvemex.purchase.network.entity.DefaultMamahaoServerError;
import com.norvemex.purchase.network.entity.MamaHaoServerError;
import com.norvemex.purchase.utils.Constant;
import com.norvemex.purchase.utils.SharedPreference;
import com.zjfx.zandehall.R;

/**
 * 设置: logs out. The server drops the userToken, the saved login is cleared and the Me tab shows
 * the login button again.
 */
public class SettingActivity extends BaseActivity {

    private final int REQUEST_LOGOUT = 0;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_setting);
        initTitleBar(getString(R.string.screens_setting_title), Constant.DEFAULT_LEFT_BACK, null);
        findViewById(R.id.bt_logout).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.bt_logout:
                requestLogout();
                break;
        }
    }

    /**
     * 退出登录
     */
    private void requestLogout() {
        showProgressBar(null);
        AddOrderRequest<DefaultMamahaoServerError> req = new AddOrderRequest<>(context, "", this);
        req.setParam("apiCode", "_logout_001");
        // Read before logout clears the saved user, so the server receives the token being
        // dropped.
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        // The token is computed last, over apiCode and userToken.
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        addRequestQueue(req, REQUEST_LOGOUT);
    }

    /**
     * The login is cleared whatever the server answers. A null user is saved as JSON null, which
     * SharedPreference.getUserData reads back as no user.
     */
    private void logout() {
        SharedPreference.saveUserData(context, null, false);
        MyFragment.userInfoChange = true;
        // Static flags on the two fragments, set after the saved user is cleared.
        ShoppingCartFragment.CartChangeFlagHome = true;
        finish();
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        if (tag.getReqId() == REQUEST_LOGOUT) {
            logout();
        }
    }

    @Override
    protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
        super.onResponseFailure(tag, error, clientError);
        // A failed logout also clears the login, so a network error still leaves the device logged
        // out.
        if (tag.getReqId() == REQUEST_LOGOUT) {
            logout();
        }
    }
}
