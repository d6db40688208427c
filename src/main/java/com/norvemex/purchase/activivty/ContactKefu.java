/*
 * Shows a refund request form for one order and submits it. initView fills the order summary from
 * intent extras and wires the photo grid. The user picks a reason from a popup and photos from a
 * picker activity, and the commit button sends everything as one request. Picked paths pile up in
 * pathlist through onActivityResult; at submit time each is downscaled, JPEG-compressed and
 * Base64-encoded into imgs. pathlist and imgs stay null until initData runs, and both
 * onActivityResult and quitGoods use them. A successful response sets static refresh flags on
 * other screens and closes this one.
 */
package com.norvemex.purchase.activivty;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.norvemex.purchase.base.BaseActivity;
import com.norvemex.purchase.base.MyApplication;
import com.norvemex.purchase.fragment.MyFragment;
import com.norvemex.purchase.network.AbstractRequest;
import com.norvemex.purchase.network.AddOrderRequest;
import com.norvemex.purchase.network.NetworkManager;
import com.norvemex.purchase.network.ReqTag;
import com.norvemex.purchase.network.entity.DefaultMamahaoServerError;
import com.norvemex.purchase.network.entity.MamaHaoServerError;
import com.norvemex.purchase.utils.Base64;
import com.norvemex.purchase.utils.ShowNativePics;
import com.norvemex.purchase.widget.MyGridView;
import com.norvemex.purchase.widget.SelectPicPopupWindow;
import com.zjfx.zandehall.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

//联系客服页面
public class ContactKefu extends BaseActivity {
    private static final String TAG = "ContactKefu";
    /**
     * title
     */
    @BindView(R.id.bt_title_left)
    TextView btTitleLeft;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.bt_title_right)
    TextView btTitleRight;
    @BindView(R.id.bt_title_right_second)
    TextView btTitleRightSecond;
    @BindView(R.id.bt_title_divider_line)
    View btTitleDividerLine;
    /**
     * order_detail
     */
    @BindView(R.id.goods_img)
    ImageView goodsImg;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.title_price)
    TextView titlePrice;
    @BindView(R.id.linearLayout3)
    LinearLayout linearLayout3;
    @BindView(R.id.textView45)
    TextView textView45;
    @BindView(R.id.textView46)
    TextView textView46;
    @BindView(R.id.relativeLayout2)
    RelativeLayout relativeLayout2;
    @BindView(R.id.quit_mony)
    TextView quitMony;
    @BindView(R.id.linearLayout4)
    LinearLayout linearLayout4;
    @BindView(R.id.good_mony)
    TextView goodMony;
    @BindView(R.id.good_yunfei)
    TextView goodYunfei;
    @BindView(R.id.linearLayout5)
    LinearLayout linearLayout5;
    @BindView(R.id.content)
    EditText remark;
    /**
     * img
     */
    @BindView(R.id.linearLayout6)
    LinearLayout linearLayout6;
    @BindView(R.id.textView49)
    TextView textView49;
    @BindView(R.id.quit_gridview)
    MyGridView quitGridview;
    /**
     * btn
     */
    @BindView(R.id.button_commit)
    Button buttonCommit;
    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;
    /**
     * Order id from the "id" extra, sent as invest_id.
     */
    private String orderid;
    private RelativeLayout lay2;
    /**
     * Base64 strings of the compressed photos, rebuilt on each submit and sent as one JSON text
     * under "imgs".
     */
    JSONArray imgs = null;
    /**
     * Local paths of every photo the picker returned. Each result is appended and nothing here
     * removes entries, so repeated picks accumulate.
     */
    private ArrayList<String> pathlist;
    /**
     * Reason code "1", "2" or "3" set by the popup; it stays null until a choice is made and is
     * sent as it stands.
     */
    private String reason;
    private TextView tv_reason;
    private TextView title_name;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_contact_customer);
        ButterKnife.bind(this);
        // Shows the label of the chosen reason; it is looked up by id rather than bound by
        // ButterKnife.
        tv_reason = (TextView) findViewById(R.id.textView50);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("申请退款");
        title_name.setTextSize(18);
        // The same "price" extra fills three text views, the freight is fixed at 0.0, and the
        // picture is loaded by Glide from the "img" extra.
        Glide.with(this).load(getIntentExtra("img")).into(goodsImg);
        title.setText(getIntentExtra("title"));
        titlePrice.setText(getIntentExtra("price") + "");
        quitMony.setText(getIntentExtra("price")+ "");
        goodMony.setText(getIntentExtra("price")+ "");
        goodYunfei.setText("0.0 " + "元");
        orderid = getIntentExtra("id");
        lay2 = (RelativeLayout) findViewById(R.id.relativeLayout2);
        // Clicks on this layout reach processClick, which opens the reason popup.
        lay2.setOnClickListener(this);
        initPicImgs();

    }

    @Override
    protected void initData() {
        pathlist = new ArrayList<>();
        imgs = new JSONArray();
    }

    /**
     * Maximum photo count, given to ShowNativePics and used to work out how many more the picker
     * may return.
     */
    private int picsLimit = 3;
    private ShowNativePics showNativePics;

    private void initPicImgs() {
        showNativePics = new ShowNativePics(this, quitGridview, picsLimit);

        //监听gridview,点击选择相册中的图片（三张）
        quitGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap on the last grid cell opens the picker, and only while lastPostion is
                // not -1. It asks for picsLimit - size + 1 photos: with a limit of 3 and
                // photoPaths holding 2 entries, it asks for 2.
                if (position == showNativePics.photoPaths.size() - 1 && showNativePics.lastPostion != -1) {
                    getNativePics(picsLimit - showNativePics.photoPaths.size() + 1);
                }
            }
        });
    }

    private void getNativePics(int picsNumLimit) {
        // Request code 100 must match the check in onActivityResult.
        startActivityForResult(new Intent(ContactKefu.this, PickNativePics.class).putExtra("picsLimit", picsNumLimit), 100);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, with no data or no "photos" list, changes nothing.
        if (requestCode == 100) {//requestCode别写错了
            if (data != null && data.getStringArrayListExtra("photos") != null) {
                ArrayList<String> photoPaths = data.getStringArrayListExtra("photos");
                //获取图片的路径【重要】
                pathlist.addAll(photoPaths);
                // pathlist gets the new batch appended, while resetPhotos is given only this
                // batch.
                showNativePics.resetPhotos(photoPaths);
                Log.e(TAG, "onActivityResult: " + photoPaths.get(0) + "--" + photoPaths.size());
            }
        }
    }

    //    申请
    private void quitGoods() {
        // Starts the progress bar that onResponseSuccess hides.
        showProgressBar(null);
        AddOrderRequest<DefaultMamahaoServerError> req =
                new AddOrderRequest<DefaultMamahaoServerError>(context, "", this);
        req.setParam("apiCode", "_invest_refund");
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        req.setParam("reason", reason);
        req.setParam("invest_id", orderid);
        Log.e(TAG, "QuitGoods: " + orderid);
        // remark is sent only when the text box is not empty.
        if (!remark.getText().toString().isEmpty()) {
            req.setParam("remark", remark.getText().toString());
        }
        // imgs is cleared so a second submit does not resend earlier images; paths whose file
        // can't be decoded give "" and are skipped.
        imgs.clear();
        if (pathlist != null && pathlist.size() > 0) {
            for (int i = 0; i < pathlist.size(); i++) {
                if (!getSmallImage(pathlist.get(i)).isEmpty()) {
                    imgs.add(getSmallImage(pathlist.get(i)));
                }
            }
        }
        // With no photos this sends "[]".
        req.setParam("imgs", imgs.toString());
        // getPostToken is computed from all parameters set so far, so any parameter added after
        // this point is not part of the token input.
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        // The reply arrives in onResponseSuccess or onResponseFailure under REQUEST_DATAS.
        addRequestQueue(req, REQUEST_DATAS, new ReqTag.Builder().handleSimpleRes(true));
    }

    /**
     * A new popup is built on each tap of relativeLayout2; itemsOnClick dismisses it.
     */
    SelectPicPopupWindow menuWindow;


    @Override
    protected void processClick(View v) {
        // Only relativeLayout2 has a case; other ids do nothing.
        switch (v.getId()) {
            case R.id.relativeLayout2:
                menuWindow = new SelectPicPopupWindow(ContactKefu.this, itemsOnClick);
                menuWindow.showAtLocation((View) findViewById(R.id.relativeLayout2), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }

    /**
     * Request id that links quitGoods to its response handlers.
     */
    private final int REQUEST_DATAS = 0;


    @OnClick({R.id.bt_title_left, R.id.linearLayout3, R.id.quit_mony, R.id.button_commit})
    public void onViewClicked(View view) {
        // ContactKefu_ViewBinding binds four views to this method, but only back and commit have
        // cases; taps on linearLayout3 and quit_mony do nothing.
        switch (view.getId()) {
            case R.id.bt_title_left:
                finish();
                break;
            case R.id.button_commit:
                quitGoods();
                break;
        }
    }

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            // The popup closes for any button. Each of the three known ids then sets reason and
            // its matching label, and any other id changes nothing.
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    reason = "1";
                    tv_reason.setText("不想要");
                    break;
                case R.id.btn_pick_photo:
                    tv_reason.setText("未按时间时间发货");
                    reason = "2";
                    break;
                case R.id.btn_pick_buyao:
                    tv_reason.setText("断货");
                    reason = "3";
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        switch (tag.getReqId()) {
            case REQUEST_DATAS:
                // The progress bar shown by quitGoods is hidden here.
                hideProgressBar(null);
                Log.e(TAG, "onResponseSuccess: --------------------");
                // These static flags tell MyFragment, MyOrder and MyOrderDetail to refresh or
                // close once this screen finishes.
                MyFragment.orderInfoChange = true;
                MyOrder.refreshData = MyOrder.ORDER_FRAGMENT_ALL;
                MyOrderDetail.shouldfinish = true;
                finish();
                break;

        }
    }

    @Override
    protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
        super.onResponseFailure(tag, error, clientError);
        switch (tag.getReqId()) {
            case REQUEST_DATAS:
                // For REQUEST_DATAS only the client error is logged here.
                Log.e(TAG, "------------onResponseFailure: --------------" + clientError);
                break;
        }
    }

    /**
     * Two-pass decode: the first pass reads only the size, the second decodes with inSampleSize. A
     * 3000x2000 file gives (int)(3000 / 480) = 6, and a 1080x1920 file gives (int)(1920 / 800) =
     * 2. A square image matches neither branch and is decoded at full size. A file that can't be
     * decoded gives "".
     */
    private String getSmallImage(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);// 此时返回bm为空
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;

        // The target box is 480 wide by 800 tall. Because the sample size is an integer, the
        // decoded image can still exceed it: 3000 / 6 gives 500 wide.
        float hh = 800f;// 这里设置高度为800f
        float ww = 480f;// 这里设置宽度为480f


        int be = 1;// be=1表示不缩放
        if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        // Each branch runs only when a side exceeds its target, so the quotient is at least 1; the
        // clamp still keeps inSampleSize valid.
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;// 设置缩放比例

        // 重新读入图片，读取缩放后的bitmap，注意这次要把options.inJustDecodeBounds 设为 false
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        return bitmap == null ? "" : compressImage(bitmap);// 压缩好比例大小后再进行质量压缩
    }

    /**
     * Lowers JPEG quality in steps of 10 from 100 until length / 1024 is at most 100, or quality 0
     * is reached. Because the
     * division is an integer one, up to 103423 bytes passes. The result is then decoded back into
     * a Bitmap, and the returned string encodes that bitmap again at quality 100.
     */
    private String compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length / 1024 > 100 && options > 0) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset(); // 重置baos即清空baos
            options -= 10;// 每次都减少10
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片

        return bitmapToBase64(bitmap);
    }

    /**
     * Writes the bitmap as quality-100 JPEG bytes and Base64-encodes them. It returns null for a
     * null bitmap or when an IOException is caught. The stream is closed in the try and again in
     * finally.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();

                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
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


}
