/*
 * Builds a full-width bottom popup from the parter_popwind layout with two text options, both
 * wired to the caller's click listener. The window is focusable, uses the AnimBottom animation and
 * a translucent dark background, and closes when a finger lifts above the part_layout panel.
 */
package com.norvemex.purchase.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zjfx.zandehall.R;

/**
 * 套餐选择框类
 *
 */

public class ParterPopupWindow extends PopupWindow {

    private View mMenuView;
    private TextView btn_taocanyi;
    private TextView btn_taocaner;

    @SuppressWarnings("deprecation")
    public ParterPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.parter_popwind, null);
        btn_taocanyi = (TextView) mMenuView.findViewById(R.id.taocanyi);
        btn_taocaner = (TextView) mMenuView.findViewById(R.id.taocaner);

        btn_taocanyi.setOnClickListener(itemsOnClick);
        btn_taocaner.setOnClickListener(itemsOnClick);
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes input focus while it is shown.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Both top and the event's y are in mMenuView's coordinates, since the listener
                // sits on mMenuView; a release at y 100 with top 300 dismisses the popup.
                int top = mMenuView.findViewById(R.id.part_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top) {
                        dismiss();
                    }
                }
                // Touches that reach the root view are always consumed, whether or not the popup
                // is dismissed.
                return true;
            }
        });

    }

}
