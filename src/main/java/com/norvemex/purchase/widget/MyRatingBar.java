/*
 * Rating bar with a left-edge shortcut: a touch left of offset pixels sets the rating to limitNum
 * and is consumed without normal drag handling. Other touches go to RatingBar.
 */
package com.norvemex.purchase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RatingBar;

public class MyRatingBar extends RatingBar {

    private int limitNum = 1;
    private int offset = 40;

    public MyRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRatingBar(Context context) {
        super(context);
    }

    /**
     * The defaults are limitNum 1 and offset 40; offset is compared against the event's x in view
     * coordinates.
     */
    public void setLimitNum(int limitNum, int offset) {
        this.limitNum = limitNum;
        this.offset = offset;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isRet = false;
        if (event.getX() < offset) {
            setRating(limitNum);
            isRet = true;
        } else {
            isRet = super.onTouchEvent(event);
        }
        return isRet;
    }

}
