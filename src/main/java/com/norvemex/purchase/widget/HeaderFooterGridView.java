/*
 * A GridView that adds no behaviour; its constructor passes the layout attributes straight to the
 * superclass.
 */
package com.norvemex.purchase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Goods grid of the home pages.
 */
public class HeaderFooterGridView extends GridView {

    public HeaderFooterGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
