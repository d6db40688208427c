package com.norvemex.purchase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * Check box whose state the code sets with setIsChecked; a click reaches the click listener with
 * the state unchanged. After setUnabled(false) a click also toggles the box itself (before the
 * listener runs); setUnabled(true) turns that off again.
 */
public class MyCheckBox extends CheckBox {
    private boolean isUnabled = true;

    public MyCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsChecked(boolean checked) {
        setChecked(checked);
    }

    public void setUnabled(boolean unabled) {
        isUnabled = unabled;
    }

    @Override
    public void toggle() {
        if (!isUnabled) {
            super.toggle();
        }
    }
}
