/*
 * Logs a user in with a phone and password or through a QQ, WeChat or Weibo authorization via
 * ShareSDK, sending both kinds through one requestLogin call. Each click sets loginType first. For
 * a third-party login, onComplete stores the platform's user id, token and name, then calls
 * requestLogin on the UI thread. A successful reply saves the user data, raises change flags for
 * the profile and cart fragments, and closes the screen. A "no_bind" error instead forwards the
 * third-party fields to RegisterActivivty, and two text watchers keep the OK button enabled only
 * while checkButtonIsOk passes.
 */
package com.norvemex.purchase.activivty;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.norvemex.purchase.base.BaseActivity;
import com.norvemex.purchase.base.MyApplication;
import com.norvemex.purchase.domain.LoginData;
import com.norvemex.purchase.fragment.MyFragment;
import com.norvemex.purchase.fragment.ShoppingCartFragment;
import com.norvemex.purchase.network.AbstractRequest;
import com.norvemex.purchase.network.LoginRequest;
import com.norvemex.purchase.network.NetworkManager;
import com.norvemex.purchase.network.ReqTag;
import com.norvemex.purchase.network.entity.DefaultMamahaoServerError;
import com.norvemex.purchase.network.entity.MamaHaoServerError;
import com.norvemex.purchase.utils.SharedPreference;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.zjfx.zandehall.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends BaseActivity implements PlatformActionListener {

	/**
	 * The request id that onResponseSuccess switches on to recognise the login reply.
	 */
	private final int REQUEST_LOGIN = 0;

	private EditText et_phone, et_password;
	private Button bt_ok;
	/** 登录方式-普通登录 */
	public static final int LOGIN_TYPE_NORMAL = 0;
	/** 登录方式-QQ登录 */
	public static final int LOGIN_TYPE_QQ = 1;
	/** 登录方式-微信登录 */
	public static final int LOGIN_TYPE_WEXIN = 2;
	/** 登录方式-微博登录 */
	public static final int LOGIN_TYPE_WEIBO = 3;
	/**
	 * Must be set before requestLogin runs. Both the request params and the no_bind redirect read
	 * it, and it holds one of the LOGIN_TYPE_ values that requestLogin switches on.
	 */
	private int loginType;
	private IWXAPI wxApi;
	private String thirdName;
	private static final String TAG = "LoginActivity";

	@Override
	protected void initView() {
		setContentView(R.layout.login_activity);
		initTitleBar(getString(R.string.login), R.drawable.dl_ic_back, getString(R.string.fast_register));

		et_phone = (EditText) findViewById(R.id.et_phone);
		et_password = (EditText) findViewById(R.id.et_password);
		bt_ok = (Button) findViewById(R.id.bt_ok);
		bt_ok.setOnClickListener(this);
		findViewById(R.id.tv_forget_psw).setOnClickListener(this);
		findViewById(R.id.tv_hang_out).setOnClickListener(this);

		findViewById(R.id.tv_login_qq).setOnClickListener(this);
		findViewById(R.id.tv_login_weixin).setOnClickListener(this);
		findViewById(R.id.tv_login_wb).setOnClickListener(this);
		// Both fields re-run the whole check on every change, so the button reflects phone and
		// password together.
		et_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				setButtonState(checkButtonIsOk());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		et_password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				setButtonState(checkButtonIsOk());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void processClick(View v) {
		switch (v.getId()) {
		case R.id.bt_title_right:
			jumpToNextActivity(RegisterActivivty.class, true);
			break;
		case R.id.tv_hang_out:
			//====返回首页
			jumpToNextActivity(MainActivity.class, true);
			break;
		case R.id.tv_forget_psw:
			startActivity(new Intent(this, RegisterActivivty.class).putExtra("isUpdatePsw", true));
			break;
		case R.id.bt_ok:
			//正常登陆
			loginType = LOGIN_TYPE_NORMAL;
			// Clears any name left from an earlier third-party attempt so it cannot replace the
			// server's nickname on a normal login.
			thirdName = null;
			requestLogin(et_phone.getText().toString().trim(), et_password.getText().toString().trim());
			break;
		case R.id.tv_login_qq:
			//调起ＱＱ
			loginType = LOGIN_TYPE_QQ;
			ShareSDK.initSDK(this);
			Platform qzone = ShareSDK.getPlatform(QQ.NAME);
			qzone.setPlatformActionListener(this);
			qzone.authorize();
			break;
		case R.id.tv_login_weixin:
			//======调起微信
			ShareSDK.initSDK(this);
			loginType = LOGIN_TYPE_WEXIN;
			Platform wx = ShareSDK.getPlatform(Wechat.NAME);
			wx.setPlatformActionListener(this);
			wx.authorize();
			break;
		case R.id.tv_login_wb:
			//调起微博
			ShareSDK.initSDK(this);
			loginType = LOGIN_TYPE_WEIBO;
			Platform wb = ShareSDK.getPlatform(SinaWeibo.NAME);
			wb.setPlatformActionListener(this);
			wb.authorize();
			break;
		}
	}

	private void setButtonState(boolean canClick) {
		if (canClick) {
			bt_ok.setEnabled(true);
			bt_ok.setTextColor(Color.parseColor("#6b450a"));
			bt_ok.setBackgroundResource(R.drawable.bt_bottom_yellow);
		} else {
			bt_ok.setEnabled(false);
			bt_ok.setTextColor(Color.parseColor("#ffffff"));
			bt_ok.setBackgroundResource(R.drawable.bt_bottom_gray);
		}
	}

	/**
	 * Passes only when the trimmed phone matches isPhone and the trimmed password has at least 6
	 * characters; "abc12" fails, "abc123" passes.
	 */
	private boolean checkButtonIsOk() {
		String phone = et_phone.getText().toString().trim();
		if (!TextUtils.isEmpty(phone)) {
			String psw = et_password.getText().toString().trim();
			if (!TextUtils.isEmpty(psw) && isPhone(phone)) {
				if (psw.length() >= 6) {
					return true;
				}
			}
		}
		return false;
	}

	/** 手机号格式校验：可选前导0，1开头共11位数字 */
	private boolean isPhone(String phone) {
		// An optional leading 0, then 1, then ten digits, so only 11- or 12-character inputs can
		// match.
		String regex = "^0?1[0-9]{10}$";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(phone);
		return matcher.matches();
	}

	/**
	 * 登录
	 * 
	 * @param account 账号或第三方用户id
	 * @param credential 密码或第三方token
	 */
	private void requestLogin(String account, String credential) {
		showProgressBar(null);
		LoginRequest<LoginData, DefaultMamahaoServerError> req = new LoginRequest<>(context, "", this,
				LoginData.class, false);
		req.setParam("apiCode", "_login_001");
		// Each login type sends its account and credential under its own parameter names; a
		// loginType outside these four cases adds neither.
		switch (loginType) {
		case LOGIN_TYPE_NORMAL:
			req.setParam("loginPass", credential);
			req.setParam("username", account);
			break;
		case LOGIN_TYPE_QQ:
			req.setParam("qq", account);
			req.setParam("qqtoken", credential);
			break;
		case LOGIN_TYPE_WEXIN:
			req.setParam("wechat", account);
			req.setParam("wechattoken", credential);
			break;
		case LOGIN_TYPE_WEIBO:
			req.setParam("weibo", account);
			req.setParam("weibotoken", credential);
			break;
		}
		// The token covers the parameters set above, so it is added last.
		String token = NetworkManager.getInstance().getPostToken(req.getParam());
		req.setParam("token", token);
		// Only the password login passes handleSimpleRes(true); third-party logins use the default
		// tag.
		if (loginType == LOGIN_TYPE_NORMAL) {
			addRequestQueue(req, REQUEST_LOGIN, new ReqTag.Builder().handleSimpleRes(true));
		} else {
			addRequestQueue(req, REQUEST_LOGIN);
		}
	}

	@Override
	protected void onResponseSuccess(ReqTag tag, Object data) {
		super.onResponseSuccess(tag, data);
		Log.e(TAG, "onResponseSuccess: "+data.toString());
		switch (tag.getReqId()) {
		case REQUEST_LOGIN:
			LoginData loginData = (LoginData) data;
			// thirdName is set in onComplete and cleared by a normal login. When present, it
			// replaces the nickname returned by the server before saving.
			if(!TextUtils.isEmpty(thirdName)){
				loginData.setNickname(thirdName);
			}
			SharedPreference.saveUserData(context, loginData, true);
			// Static flags that tell the profile and cart fragments that the logged-in user
			// changed.
			MyFragment.userInfoChange = true;
			ShoppingCartFragment.CartChangeFlagHome = true;
			finish();
			Log.e(TAG, "--------onResponseSuccess: ----------");
			break;
		}
	}

	/**
	 * Filled only by onComplete, so they stay null or keep values from an earlier third-party
	 * attempt when the password login is used.
	 */
	private String thirdid, thirdtoken;

	@Override
	protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
		super.onResponseFailure(tag, error, clientError);
		// The server error may be null on a client-side failure, so it is checked before its msg
		// is compared.
		if (error != null && "no_bind".equals(error.msg)) {
			startActivity(new Intent(context, RegisterActivivty.class).putExtra("type", loginType)
					.putExtra("thirdid", thirdid).putExtra("thirdtoken", thirdtoken).putExtra("thirdName", thirdName));
			finish();
			Log.e(TAG, "--------onResponseFailure: ----------"+MyApplication.getInstance().isUserLogin());
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
		// Reads the authorized account's id, token and name from the platform's stored data;
		// thirdid and thirdtoken become the account and credential for requestLogin.
		thirdid = platform.getDb().getUserId();
		thirdtoken = platform.getDb().getToken();
		thirdName = platform.getDb().getUserName();
		// requestLogin shows a progress bar, which is a view operation, so the call is posted to
		// the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				requestLogin(thirdid, thirdtoken);
			}
		});
	}

	@Override
	public void onError(Platform platform, int action, Throwable error) {
	}

}
