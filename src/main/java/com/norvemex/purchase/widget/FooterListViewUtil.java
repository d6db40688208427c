package com.norvemex.purchase.widget;

import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvemex.purchase.utils.CommonUtils;
import com.zjfx.zandehall.R;

/**
 * Load-more footer of a ListView. Footer state 1 means more pages can load: when the list is
 * scrolled to its end the listener's onSrollToBottom is called once, and the next page is awaited
 * until the caller sets the state again. State 2 means there is nothing more.
 */
public class FooterListViewUtil implements AbsListView.OnScrollListener {

    public interface FooterScrollListener extends AbsListView.OnScrollListener {
        void onSrollToBottom();
    }

    public static final int FOOTER_STATE_MORE = 1;
    public static final int FOOTER_STATE_NO_MORE = 2;
    /**
     * No reply yet, or a next page was asked for and is awaited.
     */
    private static final int FOOTER_STATE_WAITING = 0;

    private FooterScrollListener listener;
    private boolean loadOnBottom;
    private TextView footerView;
    private int footerState = FOOTER_STATE_WAITING;

    /**
     * @param hasFooter    adds a footer line that tells whether more is loading or all is shown
     * @param loadOnBottom calls onSrollToBottom when the end is reached
     */
    public FooterListViewUtil(ListView listView, FooterScrollListener listener, boolean hasFooter, boolean loadOnBottom) {
        this.listener = listener;
        this.loadOnBottom = loadOnBottom;
        if (hasFooter) {
            footerView = new TextView(listView.getContext());
            int padding = CommonUtils.dip2px(listView.getContext(), 12);
            footerView.setPadding(0, padding, 0, padding);
            footerView.setGravity(Gravity.CENTER);
            footerView.setTextColor(0xff999999);
            footerView.setText(R.string.list_footer_loading);
            listView.addFooterView(footerView, null, false);
        }
        listView.setOnScrollListener(this);
    }

    public void setFooterState(int state) {
        footerState = state;
        if (footerView != null) {
            footerView.setText(state == FOOTER_STATE_NO_MORE ? R.string.list_footer_no_more : R.string.list_footer_loading);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        listener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (loadOnBottom && footerState == FOOTER_STATE_MORE && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            footerState = FOOTER_STATE_WAITING;
            listener.onSrollToBottom();
        }
    }
}
