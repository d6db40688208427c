/*
 * Shows the logged-in user's profile (avatar, nickname, sex, live address, member rank and
 * real-name state) and opens screens for rank, receiving address, distribution and real-name
 * check. Nickname, sex and address are read from SharedPreference into userData. Dialogs and
 * result activities change only that in-memory copy and the labels. Nothing reaches the server
 * until the title bar's right button calls requestSaveInfo, and its success writes userData back
 * to preferences. The avatar takes its own path: pick one photo, crop it in ClipingActivity, write
 * the crop to a file off the UI thread, then POST it as multipart with OkHttp in requestUploadPic
 * and store the returned url under "avatar_url".
 */
package com.norvemex.purchase.activivty;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvemex.purchase.base.BaseActivity;
import com.norvemex.purchase.base.MyApplication;
import com.norvemex.purchase.dialog.ChoiceAddressDialog;
import com.norvemex.purchase.dialog.ChoiseBabySex;
import com.norvemex.purchase.domain.LoginData;
import com.norvemex.purchase.fragment.MyFragment;
import com.norvemex.purchase.network.AbstractRequest;
import com.norvemex.purchase.network.AddOrderRequest;
import com.norvemex.purchase.network.NetworkManager;
import com.norvemex.purchase.network.ReqTag;
import com.norvemex.purchase.network.entity.DefaultMamahaoServerError;
import com.norvemex.purchase.network.entity.MamaHaoServerError;
import com.norvemex.purchase.utils.Constant;
import com.norvemex.purchase.utils.ImageUtils;
import com.norvemex.purchase.utils.SharedPreference;
import com.zjfx.zandehall.R;

import java.io.File;
import java.io.IOException;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 个人信息界面
 */
public class PersonCenterActivivty extends BaseActivity {
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them to tell the
	 * photo picker, the nickname editor and the cropper apart.
	 */
	private final int REQUEST_CODE_ICON = 100;
	private final int REQUEST_CODE_NAME = 101;
	private final int REQUEST_CODE_EDIT_PIC = 105;

	/**
	 * Request id passed to addRequestQueue; the network layer hands it back in ReqTag so
	 * onResponseSuccess knows which call finished.
	 */
	private final int REQUEST_SAVE_INFO = 0;
	private final int REQUEST_UPLOAD_PIC = 1;

	private TextView tv_name;
	private TextView tv_sex;
	private TextView tv_live_address;
	private ImageView iv_icon;

	/**
	 * Working copy of the profile; edits pile up here and are persisted only after a successful
	 * save.
	 */
	private LoginData userData;
	private ChoiseBabySex mDialogSex;
	private ChoiceAddressDialog mAddressDialog;

	/**
	 * Used only for the avatar upload, which bypasses the request queue because it needs a
	 * multipart body.
	 */
	private final OkHttpClient client = new OkHttpClient();

	@Override
	protected void initView() {
		setContentView(R.layout.person_center_activivty);
		initTitleBar(getString(R.string.person_info), Constant.DEFAULT_LEFT_BACK, getString(R.string.button_save));

		iv_icon = findImageView(R.id.iv_icon);
		tv_name = findTextView(R.id.tv_name);
		tv_sex = findTextView(R.id.tv_sex);
		tv_live_address = findTextView(R.id.tv_live_address);

		// The "isconfirm" extra defaults to false, so a caller that omits it gets the unconfirmed
		// label.
		setText(R.id.tv_name_confirm, getIntentExtra("isconfirm", false) ? "已认证" : "未认证");
		findViewById(R.id.rela_icon).setOnClickListener(this);
		findViewById(R.id.rela_name).setOnClickListener(this);
		findViewById(R.id.rela_sex).setOnClickListener(this);
		findViewById(R.id.rela_live_address).setOnClickListener(this);
		findViewById(R.id.rela_receive_address).setOnClickListener(this);
		findViewById(R.id.rela_member_rank).setOnClickListener(this);
		findViewById(R.id.rela_confirm).setOnClickListener(this);
		findViewById(R.id.rela_fenxiao).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		userData = SharedPreference.getUserData(context);
		showImage(SharedPreference.getString(context, "avatar_url"), iv_icon, ImageUtils.getImageOptions(R.drawable.mmq_ic_weidenglu));

		tv_name.setText(userData.getNickname());
		// Sex codes are "1" for boy and "2" for girl; any other value leaves the label as the
		// layout set it.
		if (userData.getSex().equals("1"))
			tv_sex.setText(getString(R.string.boy));
		else if (userData.getSex().equals("2"))
			tv_sex.setText(getString(R.string.girl));

		tv_live_address.setText(userData.getLiveAddress());
		// The rank extra defaults to 1, so a missing extra shows "V1".
		setText(R.id.tv_member_rank, "V" + getIntentExtra("member_rank", 1));

		mDialogSex = new ChoiseBabySex(this, R.style.dialog_sex);
		mDialogSex.setOnForResultCallBack(new ChoiseBabySex.OnForResultCallBack() {
			@Override
			public void onCallBack(int gender) {
				// Stored as a string so it matches the "1"/"2" codes read in initData and sent by
				// requestSaveInfo; any gender other than 2 is labelled boy.
				userData.setSex(String.valueOf(gender));
				tv_sex.setText(gender == 2 ? getString(R.string.girl) : getString(R.string.boy));
			}
		});
		mAddressDialog = new ChoiceAddressDialog(this, R.style.dialog_re);
		mAddressDialog.setOnForResultCallBack(new ChoiceAddressDialog.OnForResultCallBack() {

			@Override
			public void onCallBack(boolean isSucced, String province, String city, String area) {
				if (isSucced) {
					// The three parts are joined with ">", e.g. province P, city C, area A become
					// "P>C>A", and that string is what requestSaveInfo sends as liveAddress.
					userData.setLiveAddress(province + ">" + city + ">" + area);
					tv_live_address.setText(userData.getLiveAddress());
				}
			}
		});
	}

	@Override
	protected void processClick(View v) {
		switch (v.getId()) {
			// Sends whatever userData holds now, including edits made in this visit that are not
			// yet saved.
			case R.id.bt_title_right:
				// 保存
				requestSaveInfo();
				break;
			case R.id.rela_icon:
				// 头像
				startActivityForResult(new Intent(context, PickNativePics.class).putExtra("picsLimit", 1), REQUEST_CODE_ICON);
				break;
			case R.id.rela_name:
				// 昵称
				startActivityForResult(new Intent(context, UpdateNameActivity.class), REQUEST_CODE_NAME);
				break;
			case R.id.rela_sex:
				// 性别
				mDialogSex.show();
				break;
			case R.id.rela_member_rank:
				// 用户等级
				startActivity(new Intent(context, MemberRankActivity.class).putExtra("member_rank", getIntentExtra("member_rank", 1)).putExtra(
						"honor", getIntentExtra("honor")
				));
				break;
			case R.id.rela_live_address:
				// 地址
				mAddressDialog.show();
				break;
			case R.id.rela_receive_address:
				// 收获地址
				jumpToNextActivity(ConfirmAddress.class, false);
				break;
			case R.id.rela_fenxiao:
				// 我的分销
				jumpToNextActivity(MyfenxiaoActivity.class, false);
				break;
			case R.id.rela_confirm:
				// 姓名认证
				jumpToNextActivity(RealNameCertificationActivity.class, false);
				break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picker or editor that returns no intent is ignored. The nickname case does not check
		// resultCode, only that data exists.
		if (data == null) return;
		switch (requestCode) {
			case REQUEST_CODE_ICON:
				// 相册图片获取
				if (data.getStringArrayListExtra("photos") != null && data.getStringArrayListExtra("photos").size() > 0)
					startActivityForResult(
							new Intent(this, ClipingActivity.class).putExtra("path", data.getStringArrayListExtra("photos").get(0))
							, REQUEST_CODE_EDIT_PIC);
				break;
			case REQUEST_CODE_NAME:
				// 修改昵称
				userData.setNickname(data.getStringExtra("name"));
				tv_name.setText(userData.getNickname());
				break;
			case REQUEST_CODE_EDIT_PIC:
				// 裁剪图片回调
				if (resultCode == ClipingActivity.RESULT_CLIP) {
					// Decoding and writing the file run on a worker thread. The preview and the
					// upload are posted back with runOnUiThread because they touch views and the
					// progress bar.
					new Thread(new Runnable() {
						@Override
						public void run() {
							// 从data种取Bitmap
							byte[] bitmapBytes = data.getByteArrayExtra("bitmap");
							final Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
							if (bitmap != null) {
								try {
									// The same file name is used for every crop.
									String headPicName = "clipingPic" + ".jpg";
									final File file = ClipingActivity.saveFile(headPicName, bitmap, PersonCenterActivivty.this);
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											ImageLoader.getInstance().displayImage("file://" + file.getAbsolutePath(), iv_icon);
											requestUploadPic(file);
										}
									});
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					}).start();
				} else if (resultCode == ClipingActivity.RESULT_REPICK) {
					// 重新选择裁剪图片
					startActivityForResult(new Intent(this, PickNativePics.class).putExtra("picsLimit", 1), REQUEST_CODE_ICON);
				}
				break;
		}
	}

	/**
	 * 上传头像至服务器
	 */
	private void requestUploadPic(final File file) {
		// The progress bar is shown here on the UI thread. The blocking network call runs on the
		// worker below, and each outcome hides the bar again.
		showProgressBar(null);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String res = sendPost(file);
					JsonParser parser = new JsonParser();
					// The reply is read as JSON. A reply that is not a JSON object, as when
					// sendPost returns an empty string, goes to the upload-failed toast.
					final JsonElement jsonElement = parser.parse(res);
					if (jsonElement.isJsonObject()) {
						// An "error" of "1" means the server rejected the upload and "info" holds
						// its message. Otherwise "info" is an object carrying the new "url".
						if (jsonElement.getAsJsonObject().get("error").getAsString().equals("1")) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showToast(jsonElement.getAsJsonObject().get("info").getAsString());
								}
							});
						} else {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showToast("上传成功");
									String url = jsonElement.getAsJsonObject().get("info").getAsJsonObject().get("url").getAsString();
									// Only the stored avatar_url changes (initData and the Me tab
									// show it); userData is not touched.
									SharedPreference.saveToSP(context, "avatar_url", url);

									// 用户信息界面更新头像
									MyFragment.userInfoChange = true;
								}
							});
						}

					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showToast("上传失败");
							}
						});
					}
					// Runs after both JSON branches; the IOException path below hides the bar
					// itself.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							hideProgressBar(null);
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showToast("上传失败");
							hideProgressBar(null);
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Builds a two-part form. The "json" part carries apiCode, userToken and a signing token; the
	 * "download" part carries the raw file bytes. Any failed call or non-2xx reply turns into an
	 * empty string rather than an exception.
	 */
	public String sendPost(File file) throws IOException {
		ArrayMap<String, String> params = new ArrayMap<>();
		params.put("apiCode", "_upload_001");
		params.put("userToken", MyApplication.getInstance().getUserToken());
		// The token is computed over apiCode and userToken only, and is added after it is
		// computed, so it does not sign itself.
		String token = NetworkManager.getInstance().getPostToken(params);
		params.put("token", token);

		RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
		// The uploaded name comes from the millisecond clock, so it differs from the local crop
		// file's name.
		String filename = System.currentTimeMillis() + ".jpg";

		RequestBody requestBody = new MultipartBody.Builder()
				.setType(MultipartBody.FORM)
				.addPart(
						Headers.of("Content-Disposition", "form-data; name=\"json\""),
						RequestBody.create(null,
								new Gson().toJson(params)))
				.addPart(
						Headers.of("Content-Disposition", "form-data; name=\"download\";filename=\""
								+ filename + "\""), fileBody).build();
		Request request = new Request.Builder().url(Constant.URL_BASE)
				.post(requestBody)
				.build();
		Response response = null;
		// A failed call is caught here and leaves response null, so the check below returns an
		// empty string.
		try {
			response = client.newCall(request).execute();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A non-2xx reply is closed and also yields an empty string. On success the body is read
		// as a string.
		if (response == null || !response.isSuccessful()) {
			if (response != null)
				response.close();
			return "";
		} else
			return response.body().string();
	}

	/**
	 * 请求修改用户信息
	 */
	private void requestSaveInfo() {
		showProgressBar(null);
		// The empty second argument and the fields set below make up the whole update; sex,
		// liveAddress and nickname come straight from userData.
		AddOrderRequest<DefaultMamahaoServerError> req = new AddOrderRequest<>(context, "", this);
		req.setParam("apiCode", "_update_userinfo_001");
		req.setParam("userToken", MyApplication.getInstance().getUserToken());
		req.setParam("sex", userData.getSex());
		req.setParam("liveAddress", userData.getLiveAddress());
		req.setParam("nickname", userData.getNickname());
		// Signed over every param set so far, then added as "token".
		String token = NetworkManager.getInstance().getPostToken(req.getParam());
		req.setParam("token", token);
		addRequestQueue(req, REQUEST_SAVE_INFO, new ReqTag.Builder().handleSimpleRes(true));
	}

	@Override
	protected void onResponseSuccess(ReqTag tag, Object data) {
		super.onResponseSuccess(tag, data);
		switch (tag.getReqId()) {
			case REQUEST_SAVE_INFO:
				// 修改用户信息成功
				SharedPreference.saveUserData(context, userData, false);
				// Sets the MyFragment flag also set after an avatar upload.
				MyFragment.userInfoChange = true;

				showToast(getString(R.string.save_success));
				break;
			case REQUEST_UPLOAD_PIC:
				// 上传头像成功
				showToast(getString(R.string.save_icon_success));
				break;
		}
	}

	/**
	 * Failures get no screen-specific handling beyond the base class.
	 */
	@Override
	protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
		super.onResponseFailure(tag, error, clientError);
	}

}
