package com.norvemex.purchase.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows picked photos (local file paths) in a grid, at most picsLimit of them. While there is
 * room, the last cell is an "add" cell: photoPaths then ends with an empty entry for it and
 * lastPostion is its index; when the grid is full there is no add cell and lastPostion is -1.
 */
public class ShowNativePics {
    private static final String ADD_CELL = "";

    public List<String> photoPaths = new ArrayList<>();
    public int lastPostion;
    private Activity activity;
    private int picsLimit;
    private BaseAdapter adapter;

    public ShowNativePics(Activity activity, GridView gridView, int picsLimit) {
        this.activity = activity;
        this.picsLimit = picsLimit;
        adapter = new PicsAdapter();
        gridView.setAdapter(adapter);
        resetPhotos(new ArrayList<String>());
    }

    /**
     * Adds the newly picked photos to those shown.
     */
    public void resetPhotos(List<String> newPhotos) {
        photoPaths.remove(ADD_CELL);
        for (String path : newPhotos) {
            if (photoPaths.size() < picsLimit) {
                photoPaths.add(path);
            }
        }
        if (photoPaths.size() < picsLimit) {
            photoPaths.add(ADD_CELL);
            lastPostion = photoPaths.size() - 1;
        } else {
            lastPostion = -1;
        }
        adapter.notifyDataSetChanged();
    }

    private class PicsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return photoPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return photoPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView iv = (ImageView) convertView;
            if (iv == null) {
                iv = new ImageView(activity);
                iv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        CommonUtils.dip2px(activity, 80)));
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            String path = photoPaths.get(position);
            if (ADD_CELL.equals(path)) {
                Glide.clear(iv);
                iv.setScaleType(ImageView.ScaleType.CENTER);
                iv.setImageResource(android.R.drawable.ic_input_add);
            } else {
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(activity).load(new File(path)).into(iv);
            }
            return iv;
        }
    }
}
