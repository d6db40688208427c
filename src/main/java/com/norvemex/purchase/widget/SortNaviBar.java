/*
 * Builds one equally wide tab per string in sort_navi_titles and keeps two pieces of state: the
 * selected tab and its arrow direction. Each click changes that state, redraws every tab through
 * showTabs, and then tells the listener if one is set.
 */
package com.norvemex.purchase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvemex.purchase.utils.CommonUtils;
import com.zjfx.zandehall.R;

/**
 * Row of sort tabs. Tapping another tab selects it (arrow back to 0) and reports onNaviChanged;
 * tapping the selected tab turns its arrow over (0 down, 1 up) and reports onArrowChanged.
 */
public class SortNaviBar extends LinearLayout implements View.OnClickListener {

    public interface OnNaviBarChangeListener {
        void onNaviChanged(int lastNaviPostion, int currentNaviPostion);

        void onArrowChanged(int naviPosition, int arrowDirection);
    }

    private String[] titles;
    private TextView[] tabs;
    /**
     * Starts at 0 with the arrow at 0, so before any click the first tab shows as selected with a
     * down arrow.
     */
    private int naviPostion;
    private int arrowDirection;
    private OnNaviBarChangeListener listener;

    public SortNaviBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        titles = context.getResources().getStringArray(R.array.sort_navi_titles);
        tabs = new TextView[titles.length];
        int padding = CommonUtils.dip2px(context, 10);
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(context);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, padding, 0, padding);
            // The tab's index is stored as its tag; onClick reads it back to learn which tab was
            // hit.
            tab.setTag(i);
            tab.setOnClickListener(this);
            // Width 0 with weight 1 splits the row evenly among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            tabs[i] = tab;
        }
        showTabs();
    }

    public void setOnNaviBarChangeListener(OnNaviBarChangeListener listener) {
        this.listener = listener;
    }

    public int getNaviPostion() {
        return naviPostion;
    }

    public int getArrowDirection() {
        return arrowDirection;
    }

    private void showTabs() {
        for (int i = 0; i < tabs.length; i++) {
            if (i == naviPostion) {
                // The selected tab gets red text with an arrow after its title; every other tab is
                // grey and shows its bare title.
                tabs[i].setText(titles[i] + (arrowDirection == 0 ? " ↓" : " ↑"));
                tabs[i].setTextColor(0xffe4393c);
            } else {
                tabs[i].setText(titles[i]);
                tabs[i].setTextColor(0xff666666);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        if (position == naviPostion) {
            // Subtracting from 1 flips 0 to 1 and 1 to 0.
            arrowDirection = 1 - arrowDirection;
            showTabs();
            if (listener != null) {
                listener.onArrowChanged(naviPostion, arrowDirection);
            }
        } else {
            // The old position is kept so the listener learns both positions. Going from tab 2 to
            // tab 0 reports (2, 0), with the arrow reset to 0.
            int last = naviPostion;
            naviPostion = position;
            arrowDirection = 0;
            showTabs();
            if (listener != null) {
                listener.onNaviChanged(last, naviPostion);
            }
        }
    }
}
