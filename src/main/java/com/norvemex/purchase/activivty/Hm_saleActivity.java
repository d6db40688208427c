/*
 * Bare screen that only inflates the activity_hm_sale layout when it is created, with no data
 * loading or click handling of its own.
 */
package com.norvemex.purchase.activivty;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zjfx.zandehall.R;

public class Hm_saleActivity extends AppCompatActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hm_sale);
    }
}
