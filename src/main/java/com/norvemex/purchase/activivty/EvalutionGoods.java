/*
 * Lets the user rate and comment on an order. The goods' image and title come from the "img" and
 * "title" extras, and the order id from the "id" extra. Submitting non-blank text sends the
 * comment request; on success it shows a toast, flags MyOrder to reload, and closes the screen.
 */
package com.norvemex.purchase.activivty;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.norvemex.purchase.base.BaseActivity;
import com.norvemex.purchase.base.MyApplication;
import com.norvemex.purchase.network.AddOrderRequest;
import com.norvemex.purchase.network.NetworkManager;
import com.norvemex.purchase.network.ReqTag;
import com.norvemex.purchase.network.entity.DefaultMamahaoServerError;
import com.norvemex.purchase.utils.Constant;
import com.norvemex.purchase.utils.ImageUtils;
import com.norvemex.purchase.widget.MyRatingBar;
import com.zjfx.zandehall.R;

/**
 * 评价订单 (extra id) whose goods the extras img and title show: a star rating and a text.
 */
public class EvalutionGoods extends BaseActivity {

    /**
     * Request id that onResponseSuccess uses to recognise this screen's comment reply.
     */
    private final int REQUEST_COMMENT = 0;

    private MyRatingBar rating_star;
    private EditText et_content;

    @Override
    protected void initView() {
        setContentView(R.layout.evalution_goods);
        initTitleBar(getString(R.string.account_evalution_title), Constant.DEFAULT_LEFT_BACK, null);
        rating_star = (MyRatingBar) findViewById(R.id.rating_star);
        et_content = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.bt_submit).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        showImage(getIntentExtra("img"), findImageView(R.id.iv_goods_img), ImageUtils.imgOptionsSmall);
        setText(R.id.tv_goods_title, getIntentExtra("title"));
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.bt_submit:
                // Text that is only whitespace trims to empty and is refused with a toast, so no
                // request is sent.
                String content = et_content.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast(getString(R.string.account_evalution_empty));
                } else {
                    requestComment(content);
                }
                break;
        }
    }

    private void requestComment(String content) {
        showProgressBar(null);
        AddOrderRequest<DefaultMamahaoServerError> req = new AddOrderRequest<>(context, "", this);
        req.setParam("apiCode", "_comment_add_001");
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        req.setParam("id", getIntentExtra("id"));
        // The cast truncates a fractional rating, so 3.5 stars is sent as "3".
        req.setParam("star", String.valueOf((int) rating_star.getRating()));
        req.setParam("content", content);
        // Computed from the parameters already set, so it must stay the last parameter added; a
        // parameter set after this line would not be covered by the token.
        req.setParam("token", NetworkManager.getInstance().getPostToken(req.getParam()));
        addRequestQueue(req, REQUEST_COMMENT, new ReqTag.Builder().handleSimpleRes(true));
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        switch (tag.getReqId()) {
            case REQUEST_COMMENT:
                showToast(getString(R.string.account_evalution_success));
                // The order left 待评价: MyOrder reloads its lists when it shows again.
                MyOrder.refreshData = MyOrder.ORDER_FRAGMENT_ALL;
                finish();
                break;
        }
    }
}
