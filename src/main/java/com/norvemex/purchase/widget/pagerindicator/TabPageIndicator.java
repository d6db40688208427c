/*
 * Builds one tab per pager page from the adapter's titles and keeps the highlight in step with the
 * pager in both directions. A tab click sets the pager's page, and the pager's onPageSelected
 * callback highlights the matching tab and scrolls to it. setViewPager has to come before any tab
 * click or setCurrentItem call, since both use the stored pager.
 */
package com.norvemex.purchase.widget.pagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvemex.purchase.utils.CommonUtils;

/**
 * Row of tabs named by the pager's page titles. A tap on a tab shows its page, and the tab of the
 * shown page is highlighted.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private LinearLayout tabLayout;
    private ViewPager viewPager;

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the tab row to the full width when the tabs are narrower than the strip, so
        // their weights can spread them out.
        setFillViewport(true);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        // Unhooks from an earlier pager so that pager no longer drives this indicator.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        // The tabs are rebuilt from the adapter's current count, so calling this again after the
        // adapter changes refreshes them.
        tabLayout.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int padding = CommonUtils.dip2px(getContext(), 12);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setTag(i);
            tab.setOnClickListener(this);
            // Weight 1 only shares out spare width, which exists when fill viewport has made the
            // row wider than its content.
            tabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        showSelected(pager.getCurrentItem());
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
        showSelected(item);
    }

    private void showSelected(int position) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            tab.setTextColor(i == position ? 0xffe4393c : 0xff666666);
        }
        // Skips the scroll when the position has no tab, for example when the adapter has grown
        // since setViewPager.
        if (position < tabLayout.getChildCount()) {
            View tab = tabLayout.getChildAt(position);
            // Centres the tab in the strip: a 100 px tab at left 400 in a 300 px wide strip
            // scrolls to 400 - (300 - 100) / 2 = 300.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    public void onClick(View v) {
        setCurrentItem((Integer) v.getTag());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        showSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
