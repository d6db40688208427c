package com.norvemex.purchase.widget;

import android.widget.PopupWindow;

/**
 * Popup of the sign-in screen.
 */
public class QiandaoPopupWindow extends PopupWindow {
}
