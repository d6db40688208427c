/*
 * Builds an untitled dialog from a YesOrNoDialogEntity. The message and the ok label are always
 * set, and the cancel button is shown only when its text is not null. A click closes the dialog
 * first, then the listener gets BtnOk for the ok button and BtnCancel for anything else.
 */
package com.norvemex.purchase.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zjfx.zandehall.R;

/**
 * Message with a cancel and an ok button. Either button closes the dialog and tells the listener
 * which one was pressed.
 */
public class YesOrNoDialog extends Dialog implements View.OnClickListener {

    public enum YesOrNoType {
        BtnOk, BtnCancel
    }

    public interface OnYesOrNoDialogClickListener {
        void onYesOrNoDialogClick(YesOrNoType yesOrNoType);
    }

    /**
     * Must not be null, since onCreate reads it without a check.
     */
    private YesOrNoDialogEntity entity;
    private OnYesOrNoDialogClickListener listener;

    public YesOrNoDialog(Context context, YesOrNoDialogEntity entity, OnYesOrNoDialogClickListener listener) {
        super(context);
        this.entity = entity;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_yes_or_no);
        ((TextView) findViewById(R.id.tv_yes_no_message)).setText(entity.getMessage());
        TextView btOk = (TextView) findViewById(R.id.bt_yes_no_ok);
        btOk.setText(entity.getOkText());
        btOk.setOnClickListener(this);
        TextView btCancel = (TextView) findViewById(R.id.bt_yes_no_cancel);
        // Only null hides cancel; an empty string shows a blank button.
        if (entity.getCancelText() == null) {
            btCancel.setVisibility(View.GONE);
        } else {
            btCancel.setText(entity.getCancelText());
            btCancel.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // With a null listener, both buttons just close the dialog.
        if (listener != null) {
            listener.onYesOrNoDialogClick(v.getId() == R.id.bt_yes_no_ok ? YesOrNoType.BtnOk : YesOrNoType.BtnCancel);
        }
    }
}
