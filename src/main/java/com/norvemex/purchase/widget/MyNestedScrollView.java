/*
 * A NestedScrollView with no behaviour of its own; its constructor only hands the layout
 * attributes to the superclass.
 */
package com.norvemex.purchase.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * Scroll container of the pages.
 */
public class MyNestedScrollView extends NestedScrollView {

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
