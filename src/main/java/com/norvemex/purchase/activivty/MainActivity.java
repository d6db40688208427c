/*
 * Runs the four-tab main screen. Tab buttons and fragments are paired by index: tabIds[i] goes
 * with the fragment tagged "tab"+i. changeTab finds fragments by that tag, so they are not created
 * again when the selection changes. A static reference lets other screens reach the running
 * instance to switch tabs.
 */
package com.norvemex.purchase.activivty;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.norvemex.purchase.base.BaseActivity;
import com.norvemex.purchase.fragment.DaolongFragment;
import com.norvemex.purchase.fragment.HomeFragment;
import com.norvemex.purchase.fragment.MyFragment;
import com.norvemex.purchase.fragment.ShoppingCartFragment;
import com.zjfx.zandehall.R;

/**
 * 主界面: a bottom bar of four tabs (首页, 美物赏析, 购物车, 我的) over their fragments. A tab's fragment
 * is added the first time it is shown and is then shown or hidden.
 */
public class MainActivity extends BaseActivity {

    /**
     * Set when the view is built and cleared on destroy; null when no main screen is alive.
     */
    public static MainActivity instance;

    /**
     * The order here sets the tab index: 0 home, 1 news, 2 cart, 3 me. newTab uses the same order.
     */
    private final int[] tabIds = {R.id.main_tab_home, R.id.main_tab_news, R.id.main_tab_cart, R.id.main_tab_me};

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main_tabs);
        instance = this;
        for (int id : tabIds) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
        changeTab(0);
    }

    @Override
    protected void processClick(View v) {
        for (int i = 0; i < tabIds.length; i++) {
            if (v.getId() == tabIds[i]) {
                changeTab(i);
            }
        }
    }

    /**
     * Each call is one transaction: the chosen fragment is added if its tag is not found,
     * otherwise shown, and every other existing fragment is hidden. All four labels are
     * recoloured. For example, changeTab(2) on first use adds a ShoppingCartFragment tagged "tab2"
     * and hides "tab0".
     */
    public void changeTab(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < tabIds.length; i++) {
            Fragment fragment = fm.findFragmentByTag("tab" + i);
            if (i == index) {
                if (fragment == null) {
                    ft.add(R.id.main_fragment_container, newTab(i), "tab" + i);
                } else {
                    ft.show(fragment);
                }
            } else if (fragment != null) {
                ft.hide(fragment);
            }
            TextView tab = findTextView(tabIds[i]);
            tab.setTextColor(getResources().getColor(i == index ? R.color.screens_tab_on : R.color.screens_tab_off));
        }
        ft.commit();
    }

    /**
     * Index 0, and any value outside 1–3, gives the home fragment.
     */
    private Fragment newTab(int index) {
        switch (index) {
            case 1:
                return new DaolongFragment();
            case 2:
                return new ShoppingCartFragment();
            case 3:
                return new MyFragment();
            default:
                return new HomeFragment();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only clears the field if it still points to this activity, so destroying an older
        // instance does not wipe out a newer one.
        if (instance == this) {
            instance = null;
        }
    }
}
