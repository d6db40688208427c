package com.norvemex.purchase.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.zjfx.zandehall.R;

/**
 * Counts down on a "get code" button: while running the button shows the seconds left and takes
 * no clicks; at the end it offers to send again.
 */
public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        mTextView.setText(mTextView.getContext().getString(R.string.count_down_seconds_left, millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        mTextView.setText(R.string.count_down_send_again);
        mTextView.setClickable(true);
    }
}
