/*
 * Shows the shopping_cart layout and, in initView, adds a new TypeGoodsPage fragment into its
 * fragment_container; initData and processClick do nothing here.
 */
package com.norvemex.purchase.activivty;

import android.view.View;

import com.norvemex.purchase.base.BaseActivity;
import com.norvemex.purchase.fragment.TypeGoodsPage;
import com.zjfx.zandehall.R;

public class GoodsTypeActivity extends BaseActivity {



    @Override
    protected void initView() {
        setContentView(R.layout.shopping_cart);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,new TypeGoodsPage()).commit();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View v) {

    }
}
