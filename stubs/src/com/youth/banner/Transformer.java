// Stand-in for youth banner 1.4.x's Transformer (not served): the page animations a Banner can be
// given by class. Only the plain slide is used by the app.
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.youth.banner.transformer.ABaseTransformer;

public class Transformer {

    public static final Class<? extends ViewPager.PageTransformer> Default = Slide.class;

    /** Pages slide side by side, untouched. */
    public static final class Slide extends ABaseTransformer {
        @Override
        protected void onTransform(View view, float position) {
        }

        @Override
        public boolean isPagingEnabled() {
            return true;
        }
    }
}
