// Stand-in for the page-transformer base class of youth banner 1.4.x (not served): subclasses
// move each page in onTransform; a subclass that does not enable paging keeps the pages stacked in
// place instead of sliding them.
package com.youth.banner.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    protected abstract void onTransform(View view, float position);

    public boolean isPagingEnabled() {
        return false;
    }

    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(isPagingEnabled() ? 0f : -page.getWidth() * position);
        onTransform(page, position);
    }
}
