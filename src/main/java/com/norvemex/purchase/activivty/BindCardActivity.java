/*
 * Binds a card number to the user's account in one of two modes chosen by the "isLongYuan" extra.
 * In the default mode only the card number field is used. Otherwise bank and account-name fields
 * are also shown and must be filled. Text watchers recheck the form on every edit and enable or
 * grey out the confirm button. A click sends one signed request, and on success the activity
 * returns RESULT_OK with the card number and closes.
 */
package com.norvemex.purchase.activivty;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norvemex.purchase.base.BaseActivity;
import com.norvemex.purchase.base.MyApplication;
import com.norvemex.purchase.network.JsonElementRequest;
import com.norvemex.purchase.network.NetworkManager;
import com.norvemex.purchase.network.ReqTag;
import com.norvemex.purchase.network.entity.DefaultMamahaoServerError;
import com.norvemex.purchase.utils.Constant;
import com.zjfx.zandehall.R;

/**
 * 绑定卡号
 */
public class BindCardActivity extends BaseActivity {

    /**
     * Request id matched in onResponseSuccess.
     */
    private final int REQUEST_BIND_CARD = 0;
    private Button bt_ok;
    private EditText et_name, et_bank, et_bank_name;
    /**
     * Fixed at initView from the intent; every later branch (visible fields, watchers, validation,
     * request parameters) reads it.
     */
    private boolean isLongYuan;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_bind_card);
        // Defaults to true, so a caller that sends no extra gets the card-only form.
        isLongYuan = getIntentExtra("isLongYuan", true);
        initTitleBar(isLongYuan ? "绑定龙元卡号" : "绑定思恩卡号", Constant.DEFAULT_LEFT_BACK, null);
        bt_ok = (Button) findViewById(R.id.bt_ok);
        et_name = (EditText) findViewById(R.id.et_name);

        et_bank = (EditText) findViewById(R.id.et_bank);
        et_bank_name = (EditText) findViewById(R.id.et_bank_name);
        // In the other mode the two extra fields are revealed, the hint is hidden, and et_name is
        // relabelled for a bank card number; et_name carries the card number in both modes.
        if (!isLongYuan) {
            findViewById(R.id.et_bank).setVisibility(View.VISIBLE);
            findViewById(R.id.et_bank_name).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_hint).setVisibility(View.GONE);
            findTextView(R.id.et_name).setHint("请输入开户银行卡号");
        }
        bt_ok.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // onTextChanged fires after the text has been replaced, so checkButtonIsOk reads the new
        // content on every keystroke.
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setButtonState(checkButtonIsOk());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Bank and account-name edits only affect the button in the three-field mode; in the
        // default mode those fields stay hidden and unwatched.
        if (!isLongYuan) {
            et_bank.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    setButtonState(checkButtonIsOk());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            et_bank_name.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    setButtonState(checkButtonIsOk());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    /**
     * True only if the trimmed card number is non-empty and, outside the default mode, trimmed
     * bank and name are non-empty too; e.g. card "6222" with bank "   " gives false because
     * trimming leaves bank empty.
     */
    private boolean checkButtonIsOk() {
        boolean result = false;
        String card = et_name.getText().toString().trim();
        if (!TextUtils.isEmpty(card)) {

            if (!isLongYuan) {
                String bank = et_bank.getText().toString().trim();
                if (TextUtils.isEmpty(bank)) {
                    return result;
                }
                String bank_name = et_bank_name.getText().toString().trim();
                if (TextUtils.isEmpty(bank_name)) {
                    return result;
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * Enabled shows dark text on the yellow background; disabled shows white text on grey and
     * blocks clicks.
     */
    private void setButtonState(boolean isEnabled) {
        if (isEnabled) {
            bt_ok.setEnabled(true);
            bt_ok.setTextColor(Color.parseColor("#6b450a"));
            bt_ok.setBackgroundResource(R.drawable.bt_bottom_yellow);
        } else {
            bt_ok.setEnabled(false);
            bt_ok.setTextColor(Color.parseColor("#ffffff"));
            bt_ok.setBackgroundResource(R.drawable.bt_bottom_gray);
        }
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
                // Sends the trimmed card number; the same field is read again on success to return
                // it to the caller.
                requestBindCard(et_name.getText().toString().trim());
                break;
        }
    }

    private void requestBindCard(String card) {
        showProgressBar(null);
        JsonElementRequest<DefaultMamahaoServerError> req = new JsonElementRequest<DefaultMamahaoServerError>(context, "", this);
        req.setParam("apiCode", "_bind_card_001");
        req.setParam("card", card);
        if (!isLongYuan) {
            // Type, bank and name are sent only in the three-field mode; default-mode requests
            // carry the card alone.
            req.setParam("type", "1");
            req.setParam("bank", et_bank.getText().toString().trim());
            req.setParam("name", et_bank_name.getText().toString().trim());
        }
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        // Signs all parameters added above, so "token" must be the last one set.
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        addRequestQueue(req, REQUEST_BIND_CARD, new ReqTag.Builder().handleSimpleRes(true));
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        switch (tag.getReqId()) {
            case REQUEST_BIND_CARD:
                showToast("绑定成功!");
                // Hands the launching intent back with the trimmed card number under "card" so the
                // caller can show it without another request.
                setResult(RESULT_OK, getIntent().putExtra("card", et_name.getText().toString().trim()));
                finish();
                break;
        }
    }
}
