package com.norvemex.purchase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that loads more when scrolled to its end, through a FooterListViewUtil.
 */
public class MyListView extends ListView {
    private FooterListViewUtil footerUtil;

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param hasFooter    adds the load-more footer line
     * @param loadOnBottom calls the listener's onSrollToBottom at the end of the list
     */
    public void setOnMyScrollListener(FooterListViewUtil.FooterScrollListener listener, boolean hasFooter, boolean loadOnBottom) {
        footerUtil = new FooterListViewUtil(this, listener, hasFooter, loadOnBottom);
    }

    /**
     * 1: more pages can load; 2: nothing more.
     */
    public void setFooterState(int state) {
        footerUtil.setFooterState(state);
    }
}
