/*
 * Builds a vertical SKU picker from a list of SKUData. setDatas adds a title TextView for each
 * attribute, followed by one or more horizontal rows of option TextViews, and starts a new row
 * when the measured widths pass the screen-based limit. Each option is tagged with a PosData
 * holding its attribute index and value. onClick uses that index to keep one selection per
 * attribute in seledTvs, rebuild category_ids and a prompt, and pass them to the
 * SKUChangeListener. setDatas must run before any click, since it allocates the arrays onClick
 * reads.
 */
package com.norvemex.purchase.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvemex.purchase.domain.SKUCategory;
import com.norvemex.purchase.domain.SKUData;
import com.norvemex.purchase.utils.CommonUtils;
import com.zjfx.zandehall.R;

import java.util.List;

/**
 * 水平SKU属性选择控件
 */
public class SKUView extends LinearLayout implements View.OnClickListener {

    /**
     * 选中的textview
     */
    private TextView[] seledTvs;
    /**
     * 标题
     */
    private String[] titles;
    private Context context;
    private SKUChangeListener skuListener;
    /**
     * Holds the chosen value for each attribute index, filled in by onClick; slots for attributes
     * not yet chosen stay null.
     */
    private SKUCategory[] category_ids;

    /**
     * 左边的padding
     */
    private int paddingLeft = 10;
    /**
     * 标题字体大小
     */
    private int titleSize = 14;
    /**
     * 标题字体颜色
     */
    private int titleColor = 0xff333333;
    /**
     * sku字体大小
     */
    private int textSize = 14;
    /**
     * sku字体颜色
     */
    private int textColor = 0xff666666;

    private int textBgSel = R.drawable.sku_bg_sel;

    private int textBgNomal = R.drawable.sku_bg_nomal;

    /**
     * 标题上部的padding
     */
    private int titlePaddingTop = 12;

    /**
     * 选项按钮的padding
     */
    private int textPadding = 6;

    /**
     * 选项按钮的高度
     */
    private int textHeight = 28;

    /**
     * 选项按钮的最小宽度
     */
    private int textMinWidth = 76;

    /**
     * 选项按钮的margin右
     */
    private int textMarginRight = 10;

    /**
     * 选项按钮上方间距
     */
    private int textMarginTop = 10;

    public SKUView(Context context) {
        super(context);
        this.init(context);
    }

    public SKUView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    /**
     * Converts the dp fields to pixels in place, so it must run only once per instance. titleSize
     * and textSize stay unconverted because TextView.setTextSize treats its argument as sp. pFont
     * is already non-null here because field initializers run before the constructor body.
     */
    private void init(Context context) {
        this.context = context;
        float density = context.getResources().getDisplayMetrics().density;
        paddingLeft = dip2px(paddingLeft, density);
        titlePaddingTop = dip2px(titlePaddingTop, density);
        textPadding = dip2px(textPadding, density);
        textHeight = dip2px(textHeight, density);
        textMarginRight = dip2px(textMarginRight, density);
        textMarginTop = dip2px(textMarginTop, density);
        textMinWidth = dip2px(textMinWidth, density);
        // 用于测量选项文字宽度的画笔字号
        pFont.setTextSize((int) (textSize * context.getResources().getDisplayMetrics().scaledDensity + 0.5f));
        // 垂直模式
        this.setOrientation(LinearLayout.VERTICAL);
        // 设置padding
        this.setPadding(paddingLeft, 0, 0, dip2px(15, density));
    }

    /**
     * Rounds to the nearest pixel, e.g. 10dp at density 2.75 gives 27.5 + 0.5, truncated to 28.
     */
    private int dip2px(int dpValue, float scale) {
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 初始化控件
     *
     * @param datas    SKU属性
     * @param listener 事件
     */
    public void setDatas(List<SKUData> datas, SKUChangeListener listener) {
        this.skuListener = listener;
        // The wrap limit uses the screen width, not this view's measured width, and subtracts
        // paddingLeft on both sides.
        int[] screen_size = CommonUtils.getScreenSize(context);
        // 可选宽度
        int totalWidth = screen_size[0] - paddingLeft * 2;
        category_ids = new SKUCategory[datas.size()];
        seledTvs = new TextView[datas.size()];
        titles = new String[datas.size()];

        // One params object is shared by every row, and paramsText by every option button.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, textMarginTop, 0, 0);// 上间距
        LinearLayout.LayoutParams paramsText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, textHeight);
        paramsText.setMargins(0, 0, textMarginRight, 0);// 右间距
        StringBuilder prompt = new StringBuilder();
        for (int i = 0, size = datas.size(); i < size; i++) {
            // 标题
            SKUData data = datas.get(i);
            titles[i] = data.getTitle();
            // The initial prompt names only the first attribute, while onClick later lists every
            // unselected one.
            if (i == 0) {
                prompt.append(context.getResources().getString(R.string.please_choose_a)).append(titles[i]);
            }
            TextView tv = new TextView(context);
            tv.setTextSize(titleSize);
            tv.setTextColor(titleColor);
            tv.setPadding(0, titlePaddingTop, 0, 0);
            tv.setText(data.getTitle());
            this.addView(tv);

            // 选项按钮
            LinearLayout ll = new LinearLayout(context);
            ll.setOrientation(LinearLayout.HORIZONTAL);// 水平排列
            ll.setLayoutParams(params);
            this.addView(ll);
            int width = 0;
            for (int j = 0, sizej = data.getValues().size(); j < sizej; j++) {
                SKUCategory value = data.getValues().get(j);
                TextView tv_sku = new TextView(context);
                tv_sku.setTextSize(textSize);
                tv_sku.setTextColor(textColor);
                tv_sku.setPadding(textPadding, 0, textPadding, 0);
                tv_sku.setMinWidth(textMinWidth);
                tv_sku.setGravity(Gravity.CENTER);
                tv_sku.setText(value.getValue());
                tv_sku.setLayoutParams(paramsText);
                // onClick relies on this tag to recover the attribute index i and the chosen
                // value.
                tv_sku.setTag(new PosData(i, value));
                tv_sku.setOnClickListener(this);
                tv_sku.setBackgroundResource(textBgNomal);

                // 测量宽度
                int textWidth = textPadding * 2 + getTextWidth(value.getValue());
                // A button's width is its text width plus both paddings, raised to at least
                // textMinWidth, plus its right margin. E.g. with 228px buttons, 30px margins and
                // totalWidth 1000, three buttons reach 774 and a fourth would reach 1032. So the
                // fourth starts a new row, and width restarts at 258.
                if (textWidth < textMinWidth) {
                    textWidth = textMinWidth;
                }
                width = width + textWidth + textMarginRight;
                if (width > totalWidth) {
                    // 超出宽度时换行
                    ll = new LinearLayout(context);
                    ll.setOrientation(LinearLayout.HORIZONTAL);// 水平排列
                    ll.setLayoutParams(params);
                    this.addView(ll);
                    width = textWidth + textMarginRight;
                }
                ll.addView(tv_sku);
            }
        }
        // skuListener must be non-null here, and also in onClick.
        skuListener.onSKUInit(prompt.toString());
    }

    private Paint pFont = new Paint();
    private Rect rect = new Rect();

    /**
     * Measures the tight bounds of the glyphs with pFont and reuses the shared rect. The result
     * can differ slightly from the advance width a TextView uses.
     */
    private int getTextWidth(String text) {
        pFont.getTextBounds(text, 0, text.length(), rect);
        return rect.width();
    }

    @Override
    public void onClick(View v) {
        int clickPos = ((PosData) v.getTag()).getPos();
        // Tapping the option that is already selected does nothing and fires no callback.
        if (seledTvs[clickPos] == v) {
            return;
        }
        // Only one option per attribute stays highlighted, so the previous choice in the same
        // group is reset.
        if (seledTvs[clickPos] != null) {
            seledTvs[clickPos].setBackgroundResource(textBgNomal);
        }
        v.setBackgroundResource(textBgSel);
        seledTvs[clickPos] = (TextView) v;
        StringBuilder prompt = new StringBuilder();
        // Walks every attribute. Chosen ones refresh category_ids and unchosen ones add to the
        // prompt, so an empty prompt means every attribute has a selection.
        for (int i = 0; i < seledTvs.length; i++) {
            if (seledTvs[i] != null) {
                category_ids[i] = ((PosData) seledTvs[i].getTag()).getData();
            } else {
                prompt.append(context.getResources().getString(R.string.please_choose_a)).append(titles[i]);
            }
        }
        skuListener.onSKUchange(category_ids, prompt.toString());
    }

    /**
     * sku选择改变事件
     */
    public interface SKUChangeListener {
        /**
         * @param prompt 选择提示
         */
        void onSKUInit(String prompt);

        /**
         * @param category_ids 对应单品的SKU集合
         * @param prompt       选择提示
         */
        void onSKUchange(SKUCategory[] category_ids, String prompt);
    }

    /**
     * Tag payload that links an option button to its attribute index and value. It is non-static,
     * so each instance keeps a reference to the enclosing SKUView.
     */
    public class PosData {
        private int pos;
        private SKUCategory data;

        public PosData(int pos, SKUCategory data) {
            this.pos = pos;
            this.data = data;
        }

        public int getPos() {
            return pos;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        public SKUCategory getData() {
            return data;
        }

        public void setData(SKUCategory data) {
            this.data = data;
        }
    }
}
