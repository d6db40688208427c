package com.norvemex.purchase.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Universal Image Loader options for small (list icons), middle (grid cells) and big (banners)
 * images. Until an image loads, or when it fails, a plain grey placeholder shows.
 */
public class ImageUtils {

    public static DisplayImageOptions imgOptionsSmall = getImageOptions(android.R.color.darker_gray);

    public static DisplayImageOptions imgOptionsMiddle = getImageOptions(android.R.color.darker_gray);

    public static DisplayImageOptions imgOptionsBig = new DisplayImageOptions.Builder()
            .showImageOnLoading(android.R.color.darker_gray)
            .showImageForEmptyUri(android.R.color.darker_gray)
            .showImageOnFail(android.R.color.darker_gray)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .build();

    /**
     * Options that show the given drawable while loading, for an empty url and on failure.
     */
    public static DisplayImageOptions getImageOptions(int drawable) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(drawable)
                .showImageForEmptyUri(drawable)
                .showImageOnFail(drawable)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
