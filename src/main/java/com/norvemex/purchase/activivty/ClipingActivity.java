/*
 * Lets the user frame part of an image inside ClipView's square and returns that square as JPEG
 * bytes. The image is decoded downsampled, then placed by one Matrix that drag and pinch gestures
 * change and that the ImageView draws with. clip() replays the same matrix onto a new canvas
 * aligned to the frame, so the output matches what is on screen. 重选, or an image that cannot be
 * decoded, returns RESULT_REPICK with no data.
 */
package com.norvemex.purchase.activivty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.norvemex.purchase.base.BaseActivity;
import com.norvemex.purchase.utils.Constant;
import com.norvemex.purchase.widget.ClipView;
import com.zjfx.zandehall.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪图片: shows the extra path under ClipView's square frame; a drag moves it, a pinch zooms it.
 * 确定 returns result 123 with "bitmap" (JPEG bytes of the square), 重选 returns 321.
 */
public class ClipingActivity extends BaseActivity implements View.OnTouchListener {

    /**
     * Result codes the caller checks in onActivityResult; only RESULT_CLIP carries the "bitmap"
     * extra.
     */
    public static final int RESULT_CLIP = 123;
    public static final int RESULT_REPICK = 321;
    /** Side of the returned square at most, so the bytes fit in an Intent. */
    private static final int MAX_SIDE = 480;

    private ImageView iv_clip;
    private Bitmap bitmap;
    /**
     * The single transform shared by the gesture handlers, the first placement and clip(); each
     * change is followed by setImageMatrix so the view shows it.
     */
    private final Matrix matrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private float lastX, lastY;

    @Override
    protected void initView() {
        setContentView(R.layout.cliping_activity);
        initTitleBar(getString(R.string.account_clip_title), Constant.DEFAULT_LEFT_BACK, null);
        iv_clip = findImageView(R.id.iv_clip);
        iv_clip.setOnTouchListener(this);
        findViewById(R.id.bt_clip_repick).setOnClickListener(this);
        findViewById(R.id.bt_clip_ok).setOnClickListener(this);
        scaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales about the pinch's focus point, so the point between the fingers stays
                // under them.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                iv_clip.setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        String path = getIntentExtra("path");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, with no pixels allocated, so the sample size can be
        // chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Integer division by 1280: a 4000x3000 image gives 4000/1280 = 3, while anything up to
        // 1279 wide gives 0, which max raises to 1 (no downsampling).
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1280);
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            showToast(getString(R.string.account_clip_fail));
            setResult(RESULT_REPICK);
            finish();
            return;
        }
        iv_clip.setImageBitmap(bitmap);
        // Posted so it runs after layout; before that, getWidth and getHeight would still be 0.
        iv_clip.post(new Runnable() {
            @Override
            public void run() {
                // The image first covers the frame, centred.
                float side = iv_clip.getWidth() - 2 * ClipView.BORDERDISTANCE;
                // The shorter image side is scaled to the frame's side so the frame is fully
                // covered; with a 1000 px frame and a 2000x1500 image, scale = 1000/1500 ≈ 0.667,
                // giving about 1333x1000, which is then centred.
                float scale = side / Math.min(bitmap.getWidth(), bitmap.getHeight());
                matrix.setScale(scale, scale);
                matrix.postTranslate((iv_clip.getWidth() - bitmap.getWidth() * scale) / 2,
                        (iv_clip.getHeight() - bitmap.getHeight() * scale) / 2);
                iv_clip.setImageMatrix(matrix);
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event goes to the scale detector first, so a pinch is tracked even while the drag
        // branch below ignores it.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging only with one finger and no pinch under way, so the two gestures do not
                // add up.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    iv_clip.setImageMatrix(matrix);
                }
                // Updated on every move, even when no drag was applied, so the first drag step
                // after a pinch starts from the current finger position instead of jumping.
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        // Returning true keeps this view receiving the rest of the gesture after ACTION_DOWN.
        return true;
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.bt_clip_repick:
                setResult(RESULT_REPICK);
                finish();
                break;
            case R.id.bt_clip_ok:
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                clip().compress(Bitmap.CompressFormat.JPEG, 90, out);
                setResult(RESULT_CLIP, new Intent().putExtra("bitmap", out.toByteArray()));
                finish();
                break;
        }
    }

    /** What the ClipView frame shows of the image. */
    private Bitmap clip() {
        // The frame is inset by BORDERDISTANCE on each side of the view's width; max(1, …) keeps
        // createBitmap from being given a zero or negative size.
        int side = Math.max(1, iv_clip.getWidth() - 2 * ClipView.BORDERDISTANCE);
        // With a 960 px frame, outSide is 480 and the canvas is scaled by 480/960 = 0.5 below.
        int outSide = Math.min(side, MAX_SIDE);
        Bitmap clip = Bitmap.createBitmap(outSide, outSide, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(clip);
        // Parts of the frame that the image does not cover come out white, since RGB_565 has no
        // transparency.
        canvas.drawColor(Color.WHITE);
        canvas.scale((float) outSide / side, (float) outSide / side);
        // Moves the frame's top-left corner, BORDERDISTANCE in from the left and vertically
        // centred in the view, to the canvas origin, so only the framed area falls inside the
        // bitmap.
        canvas.translate(-ClipView.BORDERDISTANCE, -(iv_clip.getHeight() - side) / 2f);
        canvas.concat(matrix);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return clip;
    }

    /** Writes bitmap as a JPEG named name into the app's cache directory. */
    public static File saveFile(String name, Bitmap bitmap, Context context) throws IOException {
        // An existing file with the same name in the cache directory is overwritten.
        File file = new File(context.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return file;
    }
}
