/*
 * Dialog with a boy option and a girl option that share one click handler, which closes the dialog
 * before reporting the pick.
 */
package com.norvemex.purchase.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zjfx.zandehall.R;

/**
 * Sex picker: boy reports 1, girl reports 2, then the dialog closes.
 */
public class ChoiseBabySex extends Dialog implements View.OnClickListener {

    public interface OnForResultCallBack {
        void onCallBack(int gender);
    }

    /**
     * May be null; a click then only closes the dialog.
     */
    private OnForResultCallBack callBack;

    public ChoiseBabySex(Context context, int theme) {
        super(context, theme);
    }

    public void setOnForResultCallBack(OnForResultCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choise_sex);
        findViewById(R.id.tv_sex_boy).setOnClickListener(this);
        findViewById(R.id.tv_sex_girl).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (callBack != null) {
            // Any view but the girl option maps to 1. These are the sex codes LoginData keeps,
            // here as an int.
            callBack.onCallBack(v.getId() == R.id.tv_sex_girl ? 2 : 1);
        }
    }
}
