// Stand-in for youth banner 1.4.x's Banner (com.youth.banner:banner is not served): a ViewPager of
// ImageViews whose images are loaded through the given ImageLoader, turning to the next image
// every delay when auto play is on, with a dot or "n/N" indicator placed as asked.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of images as pages of a ViewPager, each put into a new ImageView by the given
 * ImageLoader. start() copies the list, sets a fresh adapter and, when auto play is on and there
 * are at least two images, posts a turn every delayTime milliseconds that wraps from the last page
 * to the first. The indicator is one text line of dots or "n/N", not the library's row of dot
 * views.
 */
public class Banner extends FrameLayout {

    // Indicator styles and places as the app passes them.
    private static final int STYLE_DOTS = 1;
    private static final int STYLE_NUMBER = 2;
    private static final int PLACE_CENTER = 6;
    private static final int PLACE_RIGHT = 7;

    private final ViewPager pager;
    private final TextView indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> shown = new ArrayList<>();
    private List<?> images = new ArrayList<>();
    private ImageLoader imageLoader;
    private boolean autoPlay = true;
    private int delayTime = 2000;
    private int bannerStyle = STYLE_DOTS;
    private boolean started;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (shown.size() > 1) {
                // The modulo takes the last page back to page 0 with a backward smooth scroll,
                // where the library pads its pages so turning keeps going forward.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % shown.size(), true);
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new TextView(context);
        indicator.setTextColor(Color.WHITE);
        indicator.setShadowLayer(2f, 0f, 0f, Color.BLACK);
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        indicator.setPadding(pad, pad, pad, pad);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator();
            }
        });
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            pager.setPageTransformer(true, transformer.newInstance());
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("cannot make page transformer " + transformer, e);
        }
    }

    public void setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
    }

    public void setIndicatorGravity(int place) {
        int across = place == PLACE_CENTER ? Gravity.CENTER_HORIZONTAL
                : place == PLACE_RIGHT ? Gravity.RIGHT : Gravity.LEFT;
        ((LayoutParams) indicator.getLayoutParams()).gravity = Gravity.BOTTOM | across;
        indicator.requestLayout();
    }

    public void setImages(List<?> images) {
        this.images = images;
    }

    /** Shows the images as they are now and (re)starts turning them. */
    public void start() {
        if (imageLoader == null) {
            throw new IllegalStateException("Banner.start() needs an ImageLoader");
        }
        handler.removeCallbacks(turn);
        shown.clear();
        if (images != null) {
            shown.addAll(images);
        }
        pager.setAdapter(new ImagePages());
        showIndicator();
        started = true;
        play();
    }

    private void play() {
        handler.removeCallbacks(turn);
        if (started && autoPlay && shown.size() > 1) {
            handler.postDelayed(turn, delayTime);
        }
    }

    private void showIndicator() {
        int count = shown.size();
        if (count == 0 || (bannerStyle != STYLE_DOTS && bannerStyle != STYLE_NUMBER)) {
            indicator.setVisibility(View.GONE);
            return;
        }
        int current = pager.getCurrentItem();
        if (bannerStyle == STYLE_NUMBER) {
            indicator.setText((current + 1) + "/" + count);
        } else {
            StringBuilder dots = new StringBuilder();
            for (int i = 0; i < count; i++) {
                dots.append(i == current ? '\u25CF' : '\u25CB');
            }
            indicator.setText(dots);
        }
        indicator.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        play();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    private class ImagePages extends PagerAdapter {
        @Override
        public int getCount() {
            return shown.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageLoader.displayImage(getContext(), shown.get(position), image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
