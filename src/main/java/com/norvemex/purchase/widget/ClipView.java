/*
 * Draws a crop overlay: a square inset BORDERDISTANCE pixels from the left and right edges and
 * centred vertically, with the area around it shaded and its edges outlined in white. onDraw
 * recomputes every coordinate from the current width and height on each pass.
 */
package com.norvemex.purchase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/*
 *@description 图像裁剪控件
 */

public class ClipView extends View {

    /**
     * Horizontal inset in pixels on each side; the square's side is the view width minus twice
     * this value.
     */
    public static final int BORDERDISTANCE = 50;

    private Paint mPaint = new Paint();

    public ClipView(Context context) {
        this(context, null);
    }

    public ClipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        // 只做宽度图片
        int borderlength = width - 2 * BORDERDISTANCE;

        // For a 600 by 800 view the side is 500, so the shaded bands cover y 0 to 150 and y 650 to
        // 800, plus x 0 to 50 and x 550 to 600 between them.
        mPaint.setColor(0x80000000);
        // 上
        canvas.drawRect(0, 0, width, (height - borderlength) / 2, mPaint);
        // 下
        canvas.drawRect(0, (height + borderlength) / 2, width, height, mPaint);
        // 左
        canvas.drawRect(0, (height - borderlength) / 2, BORDERDISTANCE, (height + borderlength) / 2, mPaint);
        // 右
        canvas.drawRect(BORDERDISTANCE + borderlength, (height - borderlength) / 2, width, (height + borderlength) / 2,
                mPaint);

        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(2);
        // 上
        canvas.drawLine(BORDERDISTANCE, (height - borderlength) / 2, width - BORDERDISTANCE, (height - borderlength) / 2,
                mPaint);
        // 下
        canvas.drawLine(BORDERDISTANCE, (height + borderlength) / 2, width - BORDERDISTANCE, (height + borderlength) / 2,
                mPaint);
        // 左
        canvas.drawLine(BORDERDISTANCE, (height - borderlength) / 2, BORDERDISTANCE, (height + borderlength) / 2, mPaint);
        // 右
        canvas.drawLine(width - BORDERDISTANCE, (height - borderlength) / 2, width - BORDERDISTANCE,
                (height + borderlength) / 2, mPaint);
    }

}
