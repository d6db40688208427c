/*
 * Tab model: a title plus drawable resource ids for the selected and unselected icons.
 */
package com.norvemex.purchase.widget;

import android.support.annotation.DrawableRes;

public interface CustomTabEntity {
    public String getTabTitle();

    @DrawableRes
    public int getTabSelectedIcon();

    @DrawableRes
    public int getTabUnselectedIcon();
}
