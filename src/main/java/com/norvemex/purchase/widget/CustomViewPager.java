/*
 * A ViewPager that adds no behaviour of its own; its constructor only passes the layout attributes
 * to the superclass.
 */
package com.norvemex.purchase.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager of the goods detail tabs.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
