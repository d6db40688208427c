/*
 * Shows the device's images in a grid and lets the user toggle up to picsLimit of them. The image
 * paths are read from MediaStore once storage-read permission is settled, and the adapter marks a
 * cell as checked when its path is in photos. The 确定 title button returns the picks in the order
 * they were chosen.
 */
package com.norvemex.purchase.activivty;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.norvemex.purchase.base.BaseActivity;
import com.norvemex.purchase.utils.Constant;
import com.norvemex.purchase.utils.ImageUtils;
import com.zjfx.zandehall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择本地图片: up to the extra picsLimit images of the device; returns RESULT_OK with "photos"
 * (ArrayList of file paths).
 */
public class PickNativePics extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final int REQUEST_PERMISSION = 1;

    /**
     * Read from the "picsLimit" extra, defaulting to 1 when it is absent.
     */
    private int picsLimit;
    /**
     * Every image path from the last query, in grid order; the grid position indexes into this
     * list.
     */
    private final List<String> allPics = new ArrayList<>();
    /**
     * The chosen paths in pick order; an ArrayList so it can go straight into
     * putStringArrayListExtra.
     */
    private final ArrayList<String> photos = new ArrayList<>();
    private BaseAdapter adapter;

    @Override
    protected void initView() {
        setContentView(R.layout.pick_native_pics);
        picsLimit = getIntentExtra("picsLimit", 1);
        initTitleBar(getString(R.string.account_pick_title), Constant.DEFAULT_LEFT_BACK, getString(R.string.account_ok));
        GridView gv_pics = (GridView) findViewById(R.id.gv_pics);
        adapter = new PicsAdapter();
        gv_pics.setAdapter(adapter);
        gv_pics.setOnItemClickListener(this);
        gv_pics.setEmptyView(findViewById(R.id.tv_pics_empty));
    }

    @Override
    protected void initData() {
        // From Android 13 on, image access needs READ_MEDIA_IMAGES; older versions need
        // READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            loadPics();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Loads whatever the query returns, whichever answer the user gave.
        loadPics();
    }

    /** The device's images, newest first. */
    private void loadPics() {
        // Cleared first so a second load does not add duplicate paths.
        allPics.clear();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column 0 is DATA, the only column requested: the image's file path.
                allPics.add(cursor.getString(0));
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = allPics.get(position);
        // Tapping a picked image removes it; an unpicked one is added only below the limit. With
        // picsLimit 3 and three already picked, a fourth tap shows a toast naming the limit.
        if (photos.contains(path)) {
            photos.remove(path);
        } else if (photos.size() < picsLimit) {
            photos.add(path);
        } else {
            showToast(getString(R.string.account_pick_limit, picsLimit));
        }
        // Redraws every cell so the check boxes match photos.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.bt_title_right:
                // Nothing picked is a cancel: the callers read photos.get(0).
                if (!photos.isEmpty()) {
                    setResult(RESULT_OK, new Intent().putStringArrayListExtra("photos", photos));
                }
                finish();
                break;
        }
    }

    private class PicsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return allPics.size();
        }

        @Override
        public Object getItem(int position) {
            return allPics.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so each call resets both the image and the check box for the new
            // position.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.pick_native_pics_item, parent, false);
            }
            String path = allPics.get(position);
            showImage("file://" + path, (ImageView) convertView.findViewById(R.id.iv_pic), ImageUtils.imgOptionsSmall);
            ((CheckBox) convertView.findViewById(R.id.cb_pic)).setChecked(photos.contains(path));
            return convertView;
        }
    }
}
