package com.norvemex.purchase.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * Price texts, unit conversion and screen size.
 */
public class CommonUtils {

    /**
     * "¥" and two decimals, e.g. 12.5 gives "¥12.50".
     */
    public static String getPriceFormat(double price) {
        return "¥" + new DecimalFormat("0.00").format(price);
    }

    public static String getPriceFormat(float price) {
        return getPriceFormat((double) price);
    }

    /**
     * "¥" without trailing zeros, e.g. 12.50 gives "¥12.5" and 12.00 gives "¥12".
     */
    public static String getPriceFormatClean(double price) {
        return "¥" + new DecimalFormat("0.##").format(price);
    }

    /**
     * Shows price struck through as the original price.
     */
    public static void setOriginalPrice(TextView tv, double price) {
        tv.setVisibility(View.VISIBLE);
        tv.setText(getPriceFormat(price));
        tv.getPaint().setFlags(tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Shows the original price struck through only when it is above the discount price; otherwise
     * the view is hidden. isClean drops trailing zeros.
     */
    public static void setOriginalPrice(TextView tv, double originalPrice, double discountPrice, boolean isClean) {
        if (originalPrice > discountPrice) {
            setOriginalPrice(tv, originalPrice);
            if (isClean) {
                tv.setText(getPriceFormatClean(originalPrice));
            }
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * The drawable with its bounds set to its own size, ready for setCompoundDrawables.
     */
    public static Drawable GetDrawable(Context context, int drawableId) {
        Drawable drawable = context.getResources().getDrawable(drawableId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * {width, height} of the screen in pixels.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
