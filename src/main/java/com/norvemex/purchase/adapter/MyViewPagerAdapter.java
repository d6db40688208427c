package com.norvemex.purchase.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over a list of views. setSize sets the page count; a count above the number of views
 * loops, page N showing view N % views.size().
 */
public class MyViewPagerAdapter extends PagerAdapter {
    private List<View> views;
    private int size;
    /**
     * The page each view was last put on. When looping, a view can move to a new page before its
     * old page is destroyed, and then the old page must not take it away.
     */
    private int[] pageOfView;

    public MyViewPagerAdapter(List<View> views) {
        this.views = views;
        this.size = views.size();
        this.pageOfView = new int[views.size()];
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position % views.size());
        pageOfView[position % views.size()] = position;
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (pageOfView[position % views.size()] == position) {
            container.removeView((View) object);
        }
    }
}
