/*
 * Lets the user edit the member name, prefilled from MyApplication, and hands it back to the
 * calling screen. The title bar's right button saves. An empty trimmed name shows a toast and the
 * screen stays open. Nothing is sent to the server here.
 */
package com.norvemex.purchase.activivty;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.norvemex.purchase.base.BaseActivity;
import com.norvemex.purchase.base.MyApplication;
import com.norvemex.purchase.utils.Constant;
import com.zjfx.zandehall.R;

/**
 * 修改昵称: the saved name returns as RESULT_OK with extra "name"; back returns nothing.
 */
public class UpdateNameActivity extends BaseActivity {

    private EditText et_name;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_update_name);
        initTitleBar(getString(R.string.screens_name_title), Constant.DEFAULT_LEFT_BACK,
                getString(R.string.screens_name_save));
        et_name = (EditText) findViewById(R.id.et_name);
    }

    @Override
    protected void initData() {
        et_name.setText(MyApplication.getInstance().getMemberName());
        // Puts the cursor after the prefilled name.
        et_name.setSelection(et_name.getText().length());
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.bt_title_right:
                String name = et_name.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showToast(getString(R.string.screens_name_empty));
                    return;
                }
                // The starting intent is reused as the result, so its own extras travel back along
                // with "name".
                setResult(RESULT_OK, getIntent().putExtra("name", name));
                finish();
                break;
        }
    }
}
