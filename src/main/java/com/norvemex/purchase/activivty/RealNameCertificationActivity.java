/*
 * Collects a real name, an ID number and three ID photos (front, back and one held by the user),
 * then submits them in one request. Each pick button opens PickNativePics with its own request
 * code, and onActivityResult uses that code to store the returned path and show a thumbnail.
 * Pressing the title-bar submit button checks all five inputs in a fixed order, and
 * requestUpdateImg sends them with each photo read from disk and Base64-encoded. A successful
 * response, matched by REQUEST_UPLOAD, shows the success views and hides the submit button.
 */
package com.norvemex.purchase.activivty;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.norvemex.purchase.base.BaseActivity;
import com.norvemex.purchase.base.MyApplication;
import com.norvemex.purchase.network.AbstractRequest;
import com.norvemex.purchase.network.JsonElementRequest;
import com.norvemex.purchase.network.NetworkManager;
import com.norvemex.purchase.network.ReqTag;
import com.norvemex.purchase.network.entity.DefaultMamahaoServerError;
import com.norvemex.purchase.network.entity.MamaHaoServerError;
import com.norvemex.purchase.utils.Base64;
import com.norvemex.purchase.utils.Constant;
import com.norvemex.purchase.utils.ImageUtils;
import com.zjfx.zandehall.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class RealNameCertificationActivity extends BaseActivity {
    private EditText etName, etCertificateNumber;
    private Button btnIdPositive, btnIdBack, btnIdHold;
    private ImageView ivIdPositive, ivIdBack, ivIdHold;
    private Context mCtx;
    /**
     * Each path stays null until its photo is picked, and TextUtils.isEmpty treats null as missing
     * when the user submits.
     */
    private String idPositivePath, idBackPath, idHoldPath;
    /**
     * 90, 91 and 92 tell onActivityResult which of the three photo slots a result fills;
     * REQUEST_UPLOAD is the request id that onResponseSuccess matches.
     */
    private final int REQUEST_CODE_Positive = 90, REQUEST_CODE_Back = 91, REQUEST_CODE_Hold = 92, REQUEST_UPLOAD = 0;
    private RelativeLayout layoutSubmitSuc;
    private View viewSubmitSuc;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_real_name_cretification);
        initTitleBar("实名认证", Constant.DEFAULT_LEFT_BACK, "提交");
        mCtx = this;
        layoutSubmitSuc = (RelativeLayout) findViewById(R.id.layout_submit_suc);
        viewSubmitSuc = findViewById(R.id.view_submit_suc);
        etName = (EditText) findViewById(R.id.et_name);
        etCertificateNumber = (EditText) findViewById(R.id.et_certificate_number);
        btnIdPositive = (Button) findViewById(R.id.btn_id_positive);
        // The three pick buttons use this activity as their click listener, so their clicks reach
        // processClick.
        btnIdPositive.setOnClickListener(this);
        btnIdBack = (Button) findViewById(R.id.btn_id_back);
        btnIdBack.setOnClickListener(this);
        btnIdHold = (Button) findViewById(R.id.btn_id_hold);
        btnIdHold.setOnClickListener(this);
        ivIdPositive = (ImageView) findViewById(R.id.iv_id_positive);
        ivIdBack = (ImageView) findViewById(R.id.iv_id_back);
        ivIdHold = (ImageView) findViewById(R.id.iv_id_hold);

    }


    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            // The checks run in order and the first one that fails shows its toast and breaks out
            // of the switch, so only one message appears and nothing is sent. For example, with a
            // name and number entered but no back photo, the back-photo message is shown.
            case R.id.bt_title_right:
                String name = etName.getText().toString();
                String certificateNumber = etCertificateNumber.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(mCtx, "姓名不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(certificateNumber)) {
                    Toast.makeText(mCtx, "证件号不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(idPositivePath)) {
                    Toast.makeText(mCtx, "身份证正面不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(idBackPath)) {
                    Toast.makeText(mCtx, "身份证背面不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(idHoldPath)) {
                    Toast.makeText(mCtx, "手持身份证不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                requestUpdateImg();
                break;
            case R.id.btn_id_positive:
                // picsLimit 1 limits the picker to a single photo, and the request code decides
                // which slot it fills.
                startActivityForResult(new Intent(context, PickNativePics.class).putExtra("picsLimit", 1),
                        REQUEST_CODE_Positive);
                break;
            case R.id.btn_id_back:
                startActivityForResult(new Intent(context, PickNativePics.class).putExtra("picsLimit", 1),
                        REQUEST_CODE_Back);
                break;
            case R.id.btn_id_hold:
                startActivityForResult(new Intent(context, PickNativePics.class).putExtra("picsLimit", 1),
                        REQUEST_CODE_Hold);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This skips a null Intent and a missing or empty "photos" list, so closing the picker
        // without choosing leaves the slot unchanged.
        if (data != null && data.getStringArrayListExtra("photos") != null && data.getStringArrayListExtra("photos")
                .size() > 0) {
            String path = data.getStringArrayListExtra("photos").get(0);
            switch (requestCode) {
                case REQUEST_CODE_Positive:
                    idPositivePath = path;
                    showImage("file://" + path, ivIdPositive, ImageUtils.imgOptionsSmall);
                    break;
                case REQUEST_CODE_Back:
                    idBackPath = path;
                    showImage("file://" + path, ivIdBack, ImageUtils.imgOptionsSmall);
                    break;
                case REQUEST_CODE_Hold:
                    idHoldPath = path;
                    showImage("file://" + path, ivIdHold, ImageUtils.imgOptionsSmall);
                    break;
            }
        }
    }

    /***
     * 提交实名认证信息
     */
    private void requestUpdateImg() {
        showProgressBar(null);
        JsonElementRequest<DefaultMamahaoServerError> req = new JsonElementRequest<DefaultMamahaoServerError>
                (context, "", this);
        req.setParam("apiCode", "_user_cert_001");
        // Each photo travels inline as a Base64 string parameter rather than as a separate upload.
        req.setParam("idPositiveImg", getImage(new File(idPositivePath)));
        req.setParam("idBackImg", getImage(new File(idBackPath)));
        req.setParam("idHoldImg", getImage(new File(idHoldPath)));
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        req.setParam("real_name", etName.getText().toString());
        req.setParam("number", etCertificateNumber.getText().toString());
        // The token is built from the parameters set so far, so it is added after all the others.
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        addRequestQueue(req, REQUEST_UPLOAD, new ReqTag.Builder().handleSimpleRes(true));
    }

    /**
     * Reads the file into a buffer sized by available() and returns it as Base64 text. On an
     * IOException the trace is printed, and if the file could not be opened, the still-null buffer
     * is passed to Base64.encode.
     */
    private String getImage(File file) {
        byte[] buffer = null;
        try {
            InputStream in = new FileInputStream(file);
            buffer = new byte[in.available()];
            in.read(buffer);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Base64.encode(buffer);
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        switch (tag.getReqId()) {
            case REQUEST_UPLOAD:
                Toast.makeText(mCtx, "提交成功", Toast.LENGTH_SHORT).show();
                // After a successful submit, the success views appear and the submit button is
                // disabled and hidden, so the same data cannot be sent again from this screen.
                layoutSubmitSuc.setVisibility(View.VISIBLE);
                viewSubmitSuc.setVisibility(View.VISIBLE);
                bt_title_right.setClickable(false);
                bt_title_right.setVisibility(View.GONE);
                bt_title_right.setTextColor(getResources().getColor(R.color.C5));
                break;
        }
    }

    @Override
    protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
        // Failures get only the base class handling, so the form stays filled and can be submitted
        // again.
        super.onResponseFailure(tag, error, clientError);
    }

}
