/*
 * A screen where the user enters a name and an ID number and picks three ID photos (front, back
 * and one held in hand), then sends them as one certification request. On start it queues a read
 * request; the reply fills the text boxes, shows any stored image URLs with Glide and sets
 * `status`, and a status of 1 locks every input. Each photo button opens PickNativePics for one
 * image, and onActivityResult stores the returned local path in the slot that matches the request
 * code. Commit sends either the update request or, after its checks pass, the full upload. Both
 * run every image through getsmlimage, which passes URLs through and shrinks, compresses and
 * Base64-encodes local files. Replies come back through onResponseSuccess and onResponseFailure,
 * keyed by the request id.
 */
package com.norvemex.purchase.activivty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.norvemex.purchase.base.BaseActivity;
import com.norvemex.purchase.base.MyApplication;
import com.norvemex.purchase.network.AbstractRequest;
import com.norvemex.purchase.network.AddOrderRequest;
import com.norvemex.purchase.network.JsonElementRequest;
import com.norvemex.purchase.network.NetworkManager;
import com.norvemex.purchase.network.ReqTag;
import com.norvemex.purchase.network.entity.DefaultMamahaoServerError;
import com.norvemex.purchase.network.entity.MamaHaoServerError;
import com.norvemex.purchase.utils.Base64;
import com.norvemex.purchase.utils.ImageUtils;
import com.zjfx.zandehall.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 合伙成时界面
 */
public class My_PartnerActivity extends BaseActivity {


    /**
     * Picker request codes. onActivityResult matches on them to choose which path field and which
     * image view take the chosen photo, so the three values must stay distinct.
     */
    final private int REQUEST_CODE_Positive = 90;
    final private int REQUEST_CODE_Back = 91;
    final private int REQUEST_CODE_Hold = 92;
    private static final String TAG = "My_PartnerActivity";
    /**
     * Set to this activity in initView and used only as the context for toasts.
     */
    private Context mCtx;


    /**
     * Views bound by ButterKnife.bind in initView. They stay null before that call and after the
     * binding is cleared.
     */
    @BindView(R.id.partner_back)
    TextView partnerBack;
    @BindView(R.id.btn_id_positive)
    Button btnIdPositive;
    @BindView(R.id.btn_id_back)
    Button btnIdBack;
    @BindView(R.id.btn_id_hold)
    Button btnIdHold;
    @BindView(R.id.partner_protocol)
    TextView partnerProtocol;
    @BindView(R.id.layout_submit_suc)
    RelativeLayout layoutSubmitSuc;
    @BindView(R.id.view_submit_suc)
    View viewSubmitSuc;
    @BindView(R.id.layout_submit_status)
    RelativeLayout layoutSubmitStatus;
    @BindView(R.id.textView8)
    TextView textView8;
    @BindView(R.id.textView10)
    TextView textView10;
    @BindView(R.id.partner_commit)
    Button partnerCommit;
    /**
     * These views are looked up with findViewById rather than by annotation, so they are set
     * before the ButterKnife binding runs.
     */
    private ImageView ivIdPositive, ivIdBack, ivIdHold;
    private LinearLayout linearLayout;
    private EditText partnerName, partnerNumber;
    private Bitmap bit1, bit2, bit3;

    /**
     * Request ids passed to addRequestQueue; onResponseSuccess and onResponseFailure switch on
     * them. REQUEST_UPLOAD is the id of the full image upload.
     */
    final private int REQUEST_UPLOAD = 0;
    //加载数据
    final private int READ_DATA = 1;
    //上传修改
    final private int UPDATE_DATA = 2;
    String path1, path2, path3;
    /**
     * Certification status from the READ_DATA reply, and 0 until that reply arrives. A value of 1
     * makes commit clicks do nothing, and 2 re-enables the commit button.
     */
    int status;
    /**
     * Each field holds either a local file path from the picker or an image URL from the READ_DATA
     * reply. getsmlimage tells the two apart by looking for "http".
     */
    private String idPositivePath, idBackPath, idHoldPath;
    /**
     * Filled only from the READ_DATA response. When both are non-empty, submit sends the
     * UPDATE_DATA request, without the full upload's checks of each field.
     */
    private String pnumber, pname;
    public My_PartnerActivity() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my__partner);
        mCtx = this;

        linearLayout = (LinearLayout) findViewById(R.id.part_lay);
        ivIdPositive = (ImageView) findViewById(R.id.iv_id_positive);
        ivIdBack = (ImageView) findViewById(R.id.iv_id_back);
        ivIdHold = (ImageView) findViewById(R.id.iv_id_hold);
        partnerName = (EditText) findViewById(R.id.partner_name);
        partnerNumber = (EditText) findViewById(R.id.partner_number);
        // Binding runs after setContentView, because the required views must already be in the
        // window or the binding throws.
        ButterKnife.bind(this);
    }


    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void initData() {

        //子线程读取数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                ReadDatas();
                // Logged after ReadDatas returns, which means after the request is queued, not
                // after any reply.
                Log.e(TAG, "run:  ----------开始读操作------------- ");
            }
        }).start();
    }

    //读取数据
    private void ReadDatas() {
        JsonElementRequest<DefaultMamahaoServerError> req =
                new JsonElementRequest<DefaultMamahaoServerError>(this.context, "", this);
        // The read uses the same apiCode as both submit requests and differs from them only by
        // carrying no name, number or images.
        req.setParam("apiCode", "_user_cert_002");
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        // The token is computed from the parameters gathered so far, so it is set after all the
        // others.
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        addRequestQueue(req, READ_DATA, new ReqTag.Builder().handleSimpleRes(true));

    }

    /**
     * One handler serves all six clickable views, and the binding class routes each of their
     * clicks here.
     */
    @OnClick({R.id.partner_back, R.id.btn_id_positive, R.id.btn_id_back, R.id.btn_id_hold, R.id.partner_protocol, R.id.partner_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.partner_back:
                finish();
                break;
            case R.id.btn_id_positive:
                // Each photo button asks the picker for a single image, and its request code tells
                // onActivityResult which slot to fill.
                startActivityForResult(new Intent(this.context, PickNativePics.class).putExtra("picsLimit", 1), REQUEST_CODE_Positive);
                break;
            case R.id.btn_id_back:
                startActivityForResult(new Intent(this.context, PickNativePics.class).putExtra("picsLimit", 1), REQUEST_CODE_Back);
                break;
            case R.id.btn_id_hold:
                startActivityForResult(new Intent(this.context, PickNativePics.class).putExtra("picsLimit", 1), REQUEST_CODE_Hold);
                break;
            case R.id.partner_commit:
                //提交三张图片及姓名 编号
                String nameInput = partnerName.getText().toString();
                String numberInput = partnerNumber.getText().toString();
                // Once the account is approved (status 1) a commit click does nothing. Before the
                // read reply arrives, status is still 0, so the click is handled as usual.
                if (status != 1) {
                    // Checks the values loaded from the server: a loaded record is sent again
                    // with what the text boxes and image slots now hold.
                    if (!TextUtils.isEmpty(pname) && !TextUtils.isEmpty(pnumber)) {
                        requestUpdateData();
                    } else {
                        // The checks run in order and only the first failure is shown. For
                        // example, an empty name and a missing front photo give only the name
                        // toast.
                        if (TextUtils.isEmpty(nameInput)) {
                            Toast.makeText(mCtx, "姓名不能为空", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(numberInput)) {
                            Toast.makeText(mCtx, "证件号不能为空", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(idPositivePath)) {
                            Toast.makeText(mCtx, "身份证正面不能为空", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(idBackPath)) {
                            Toast.makeText(mCtx, "身份证背面不能为空", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(idHoldPath)) {
                            Toast.makeText(mCtx, "手持身份证不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            requestUpdateImg();
                        }

                    }
                }

                break;
            case R.id.partner_protocol:
                startActivity(new Intent(this, Partner_protocolActivity.class));
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a missing list or an empty list changes nothing. resultCode is not
        // checked, and only the first path is used.
        if (data != null && data.getStringArrayListExtra("photos") != null && data.getStringArrayListExtra("photos").size() > 0) {
            String path = data.getStringArrayListExtra("photos").get(0);
            switch (requestCode) {
                case REQUEST_CODE_Positive:
                    idPositivePath = path;
                    Log.e(TAG, "onActivityResult:-----111---- " + path);
                    showImage("file://" + path, ivIdPositive, ImageUtils.imgOptionsSmall);
                    break;
                case REQUEST_CODE_Back:
                    idBackPath = path;
                    Log.e(TAG, "onActivityResult:----222---- " + path);
                    showImage("file://" + path, ivIdBack, ImageUtils.imgOptionsSmall);
                    break;
                case REQUEST_CODE_Hold:
                    idHoldPath = path;
                    Log.e(TAG, "onActivityResult: ------3333----" + path);
                    showImage("file://" + path, ivIdHold, ImageUtils.imgOptionsSmall);
                    break;

            }
        }
    }

    /**
     * 上传图片
     */
    private void requestUpdateImg() {
        // Runs on the click thread, so all three images are decoded, compressed and encoded before
        // the request is queued.
        this.showProgressBar(null);
        AddOrderRequest<DefaultMamahaoServerError> req = new AddOrderRequest<DefaultMamahaoServerError>(this.context, "", this);
        req.setParam("apiCode", "_user_cert_002");
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        req.setParam("name", partnerName.getText().toString());
        req.setParam("number", partnerNumber.getText().toString());
        req.setParam("idPositiveImg", getsmlimage(idPositivePath));
        req.setParam("idBackImg", getsmlimage(idBackPath));
        req.setParam("idHoldImg", getsmlimage(idHoldPath));
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        addRequestQueue(req, REQUEST_UPLOAD, new ReqTag.Builder().handleSimpleRes(true));
    }

    /**
     * 提交姓名+编号
     */
    private void requestUpdateData() {
        this.showProgressBar(null);
        AddOrderRequest<DefaultMamahaoServerError> req = new AddOrderRequest<DefaultMamahaoServerError>(this.context, "", this);
        req.setParam("apiCode", "_user_cert_002");
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        // Same apiCode and fields as the full upload: the text boxes and the three images, where a
        // loaded image's URL goes unchanged. The response is told apart only by UPDATE_DATA.
        req.setParam("name", partnerName.getText().toString());
        req.setParam("number", partnerNumber.getText().toString());
        // A slot still holding the URL from the read reply is sent as that URL, and only newly
        // picked photos are encoded.
        req.setParam("idPositiveImg", getsmlimage(idPositivePath));
        req.setParam("idBackImg", getsmlimage(idBackPath));
        req.setParam("idHoldImg", getsmlimage(idHoldPath));
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        addRequestQueue(req, UPDATE_DATA, new ReqTag.Builder().handleSimpleRes(true));
    }

    private String getImage(File appFile) {
        InputStream input = null;
        byte[] bytes = null;
        try {
            input = new FileInputStream(appFile);
            bytes = new byte[input.available()];
            input.read(bytes);
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Base64.encode(bytes);
    }


    /**
     * A null path or one without "http" is treated as a local file. First the bounds are decoded
     * with inJustDecodeBounds to get the size without allocating pixels, then a sample size is
     * chosen, the file is decoded at the smaller size and the result is compressed.
     */
    private String getsmlimage(String file) {
        String image;
        if (file != null && file.contains("http")) {
            image = file;
        } else {
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            newOpts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file, newOpts);
            newOpts.inJustDecodeBounds = false;
            int w = newOpts.outWidth;
            int h = newOpts.outHeight;
            float hh = 800f;//这里设置高度为800f
            float ww = 480f;//这里设置宽度为480f
            // Sample size from the longer side: 2000x1500 gives (int)(2000/480) = 4, 1200x3000
            // gives (int)(3000/800) = 3. Square images go by the width: 2000x2000 gives 4.
            int be = 1;
            if (w >= h && w > ww) {//如果宽度大的话根据宽度固定大小缩放
                be = (int) (newOpts.outWidth / ww);
            } else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放
                be = (int) (newOpts.outHeight / hh);
            }
            if (be <= 0) be = 1;
            // The decoder may round this value down to a power of two, so a sample size of 3 can
            // decode at half size.
            newOpts.inSampleSize = be;//设置缩放比例

            //重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
            Bitmap weak_bitmap = BitmapFactory.decodeFile(file, newOpts);
            image = compressImage(weak_bitmap);//压缩好比例大小后再进行质量压缩
        }


        return image;
    }


    /**
     * Starts at JPEG quality 100 and lowers it by 10 while the output is over 100 KB. For example,
     * 250 KB at 100 and 140 KB at 90 lead to 95 KB at 80, where the loop stops. The result is then
     * decoded and re-encoded by bitmapToBase64.
     */
    private String compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        // Integer division sets the threshold: a 102,500-byte output gives 100 and stops the loop,
        // while 103,424 bytes gives 101 and goes on.
        while (baos.toByteArray().length / 1024 > 100) {    //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            options -= 10;//每次都减少10
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        // The bitmap is decoded from the compressed bytes, so it carries the loss from the chosen
        // quality even though bitmapToBase64 encodes at 100.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmapToBase64(bitmap);
    }

    //bitmap转换为base64字符串
    public static String bitmapToBase64(Bitmap bitmap) {
        // Returns null for a null bitmap or when an IOException is caught. Otherwise it returns
        // the Base64 text of a quality-100 JPEG.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                // Closing a ByteArrayOutputStream has no effect on its buffer, so toByteArray
                // below still returns the written bytes.
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encode(bitmapBytes);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    //添加返回数据回调
    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        // The base class is called first, then the reply is handled by the id given to
        // addRequestQueue.
        switch (tag.getReqId()) {
            case REQUEST_UPLOAD:
                //上传图片成功
                Toast.makeText(mCtx, "提交成功", Toast.LENGTH_SHORT).show();
                layoutSubmitSuc.setVisibility(View.VISIBLE);
                // Only the text color changes. The commit button stays enabled, so it can be
                // pressed again.
                partnerCommit.setTextColor(getResources().getColor(R.color.C5));

                break;
            //读取数据
            case READ_DATA:
                //获取返回成功的数据 并解码
                JSONObject obj = JSON.parseObject(data.toString());
                status = obj.getInteger("status");
                idPositivePath = obj.getString("idPositiveImg");
                idBackPath = obj.getString("idBackImg");
                idHoldPath = obj.getString("idHoldImg");
                Log.e(TAG, "onResponseSuccess: " + idPositivePath + "---" + idBackPath + "---" + idHoldPath);
                // A slot with an empty URL keeps whatever preview it already had. The path fields
                // keep the URLs, so a later submit sends them as they are.
                if (!idPositivePath.isEmpty()) {
                    Glide.with(this.context).load(idPositivePath).into(ivIdPositive);
                }
                if (!idBackPath.isEmpty()) {
                    Glide.with(this.context).load(idBackPath).into(ivIdBack);
                }
                if (!idHoldPath.isEmpty()) {
                    Glide.with(this.context).load(idHoldPath).into(ivIdHold);
                }
                // Non-empty values here turn later commit clicks into the update request.
                pname = obj.getString("name");
                pnumber = obj.getString("number");
                partnerName.setText(obj.getString("name"));
                partnerNumber.setText(obj.getString("number"));
                Log.e(TAG, "onResponseSuccess: " + obj.getString("name") + "----" + obj.getString("number"));
                // Only statuses 1 and 2 have handling here. Any other value shows no toast and
                // leaves the inputs and commit button as they are.
                if (status == 2) {
                    Toast.makeText(My_PartnerActivity.this, "暂未通过认证", Toast.LENGTH_SHORT).show();
                    partnerCommit.setEnabled(true);
                } else if (status == 1) {
                    Toast.makeText(My_PartnerActivity.this, "已通过认证", Toast.LENGTH_SHORT).show();
                    // Locks both text boxes, all three photo buttons and commit, which matches the
                    // status check in onViewClicked.
                    partnerName.setEnabled(false);
                    partnerNumber.setEnabled(false);
                    btnIdPositive.setEnabled(false);
                    btnIdBack.setEnabled(false);
                    btnIdHold.setEnabled(false);
                    partnerCommit.setEnabled(false);
                }
                break;
            // Unlike REQUEST_UPLOAD, only a toast is shown and the success layout stays hidden.
            case UPDATE_DATA:
                //提交姓名+编号 返回的成功数据
                Toast.makeText(mCtx, "提交成功", Toast.LENGTH_SHORT).show();

                break;

        }
    }

    //添加返回错误回调
    @Override
    protected void onResponseFailure(ReqTag tag, MamaHaoServerError error,
                                     AbstractRequest.MamaHaoError clientError) {
        super.onResponseFailure(tag, error, clientError);
        // READ_DATA has no case here, so a failed read shows no toast, leaves the form empty and
        // keeps status at 0.
        switch (tag.getReqId()) {
            case REQUEST_UPLOAD:
                //请求失败
                Toast.makeText(mCtx, "提交失败", Toast.LENGTH_SHORT).show();
                break;
            case UPDATE_DATA:
                //提交姓名编号失败
                Toast.makeText(mCtx, "提交失败", Toast.LENGTH_SHORT).show();
                break;

        }
    }


}
