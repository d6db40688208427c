package com.norvemex.purchase.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zjfx.zandehall.R;

/**
 * Holder of one row of a CommonAdapter. It is kept as the row view's keyed tag (the plain tag is
 * left to the click items) and caches the child views looked up by id.
 */
public class BaseViewHolder {
    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(R.id.base_view_holder, this);
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    /**
     * Loads the url through Universal Image Loader with its default options.
     */
    public BaseViewHolder setImageByUrl(int viewId, String url) {
        ImageView iv = getView(viewId);
        ImageLoader.getInstance().displayImage(url, iv);
        return this;
    }

    public BaseViewHolder setImageByUrl(int viewId, String url, DisplayImageOptions options) {
        ImageView iv = getView(viewId);
        ImageLoader.getInstance().displayImage(url, iv, options);
        return this;
    }

    /**
     * A local drawable is set directly, so options are not needed and may be null.
     */
    public BaseViewHolder setImageByResource(int viewId, int resId, DisplayImageOptions options) {
        ImageView iv = getView(viewId);
        iv.setImageResource(resId);
        return this;
    }
}
