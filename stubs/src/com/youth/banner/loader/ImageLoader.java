// Stand-in for youth banner 1.4.x's ImageLoader (com.youth.banner:banner is not served): the app
// subclasses it to tell the Banner how to put one image into one ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
