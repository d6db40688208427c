// Stand-in for FlycoTabLayout's OnTabSelectListener (com.flyco.tablayout is not served): told which
// tab was chosen, or chosen again.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
