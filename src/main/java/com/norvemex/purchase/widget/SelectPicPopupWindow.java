/*
 * Inflates one layout, wires its buttons, and makes the popup fill the screen and take focus. It
 * closes in two ways: through the cancel button, or through the touch listener, which compares
 * each released touch with the top of pop_layout as read at that moment.
 */
package com.norvemex.purchase.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zjfx.zandehall.R;

/**
 * Refund reason popup: three reason buttons (btn_take_photo, btn_pick_photo, btn_pick_buyao) that
 * report to the given listener, and a cancel button. A touch above the buttons closes it.
 */
public class SelectPicPopupWindow extends PopupWindow {

    private View mMenuView;

    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        // Inflated with no parent, so the layout root's own size params are not applied; the
        // popup's width and height set below decide its size.
        mMenuView = LayoutInflater.from(context).inflate(R.layout.popup_select_pic, null);
        // The three option buttons share the caller's listener, which has to tell them apart by
        // view id.
        mMenuView.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
        mMenuView.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
        mMenuView.findViewById(R.id.btn_pick_buyao).setOnClickListener(itemsOnClick);
        mMenuView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // Half-transparent dark background behind the buttons.
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Read on every touch rather than once, because the panel has no position until
                // layout has run.
                int top = mMenuView.findViewById(R.id.pop_layout).getTop();
                if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < top) {
                    dismiss();
                }
                // Returns true for every event so that ACTION_DOWN is claimed; otherwise the later
                // ACTION_UP would not reach this listener.
                return true;
            }
        });
    }
}
