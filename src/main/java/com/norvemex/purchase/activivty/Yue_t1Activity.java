/*
 * Screen that only inflates the activity_yue_t1 layout when created and has no other behavior.
 */
package com.norvemex.purchase.activivty;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zjfx.zandehall.R;

public class Yue_t1Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yue_t1);
    }
}
