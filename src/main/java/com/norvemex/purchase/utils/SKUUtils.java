package com.norvemex.purchase.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvemex.purchase.domain.SKUCategory;
import com.norvemex.purchase.domain.SKUData;
import com.norvemex.purchase.domain.SKUPrice;
import com.norvemex.purchase.widget.SKUView;
import com.zjfx.zandehall.R;

import java.util.List;

/**
 * Popup to choose a goods' spec (through SKUView) and the number to buy. Once every spec group
 * has a value, the price row whose category_id is the chosen value ids joined with "," is the
 * chosen SKU. The ok button settles the choice; it only asks for the missing groups until all are
 * chosen.
 */
public class SKUUtils implements SKUView.SKUChangeListener, View.OnClickListener, PopupWindow.OnDismissListener {

    public interface OnSKUChangeListener {
        /**
         * All groups chosen; itemId is the chosen SKU's goods_id, null when no price row matches.
         */
        void onSKUChange(String itemId);

        void onSKUDismiss();

        void onSKUFinishInit();

        /**
         * skuPrice is null when the goods has no spec groups or no price row matches the choice.
         */
        void onSKUSettled(SKUPrice skuPrice, String skuStr);
    }

    private Activity activity;
    private OnSKUChangeListener listener;
    private PopupWindow popWin;
    private SKUView skuView;
    private ImageView iv_img;
    private TextView tv_price;
    private TextView tv_prompt;
    private TextView tv_num;

    private List<SKUPrice> skuPrices;
    private SKUPrice currentPrice;
    /**
     * What is still to choose; "" once every group has a value.
     */
    private String prompt = "";
    private String skuStr = "";
    private int buyNum = 1;

    public SKUUtils(Activity activity, OnSKUChangeListener listener) {
        this.activity = activity;
        this.listener = listener;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_sku, null);
        skuView = (SKUView) contentView.findViewById(R.id.sku_view);
        iv_img = (ImageView) contentView.findViewById(R.id.iv_sku_img);
        tv_price = (TextView) contentView.findViewById(R.id.tv_sku_price);
        tv_prompt = (TextView) contentView.findViewById(R.id.tv_sku_prompt);
        tv_num = (TextView) contentView.findViewById(R.id.tv_sku_num);
        contentView.findViewById(R.id.bt_sku_close).setOnClickListener(this);
        contentView.findViewById(R.id.bt_sku_reduce).setOnClickListener(this);
        contentView.findViewById(R.id.bt_sku_add).setOnClickListener(this);
        contentView.findViewById(R.id.bt_sku_ok).setOnClickListener(this);
        popWin = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets a touch outside the popup close it.
        popWin.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popWin.setOnDismissListener(this);
    }

    /**
     * Starts a new choice over the given spec groups and price rows.
     */
    public void resetSKUDatas(List<SKUData> skuDatas, List<SKUPrice> prices) {
        skuPrices = prices;
        currentPrice = null;
        skuStr = "";
        buyNum = 1;
        tv_num.setText(String.valueOf(buyNum));
        showPrice();
        skuView.removeAllViews();
        if (skuDatas != null) {
            skuView.setDatas(skuDatas, this);
        } else {
            onSKUInit("");
        }
    }

    public void showSKUPopWin(View parent, String imgUrl) {
        ImageLoader.getInstance().displayImage(imgUrl, iv_img, ImageUtils.imgOptionsSmall);
        popWin.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void dismissSKU() {
        popWin.dismiss();
    }

    private void showPrice() {
        tv_price.setText(currentPrice == null ? "" : CommonUtils.getPriceFormat(currentPrice.getDiscount_price()));
    }

    @Override
    public void onSKUInit(String prompt) {
        this.prompt = prompt;
        tv_prompt.setText(prompt);
        listener.onSKUFinishInit();
    }

    @Override
    public void onSKUchange(SKUCategory[] category_ids, String prompt) {
        this.prompt = prompt;
        if (!TextUtils.isEmpty(prompt)) {
            tv_prompt.setText(prompt);
            return;
        }
        StringBuilder ids = new StringBuilder();
        StringBuilder values = new StringBuilder();
        for (int i = 0; i < category_ids.length; i++) {
            if (i > 0) {
                ids.append(",");
                values.append(" ");
            }
            ids.append(category_ids[i].getId());
            values.append(category_ids[i].getValue());
        }
        skuStr = values.toString();
        currentPrice = null;
        if (skuPrices != null) {
            for (SKUPrice price : skuPrices) {
                if (ids.toString().equals(price.getCategory_id())) {
                    currentPrice = price;
                    break;
                }
            }
        }
        tv_prompt.setText(activity.getString(R.string.sku_chosen, skuStr));
        showPrice();
        listener.onSKUChange(currentPrice == null ? null : currentPrice.getGoods_id());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_sku_close:
                dismissSKU();
                break;
            case R.id.bt_sku_reduce:
                if (buyNum > 1) {
                    buyNum--;
                    tv_num.setText(String.valueOf(buyNum));
                }
                break;
            case R.id.bt_sku_add:
                buyNum++;
                tv_num.setText(String.valueOf(buyNum));
                break;
            case R.id.bt_sku_ok:
                if (!TextUtils.isEmpty(prompt)) {
                    Toast.makeText(activity, prompt, Toast.LENGTH_SHORT).show();
                } else {
                    listener.onSKUSettled(currentPrice, skuStr);
                }
                break;
        }
    }

    @Override
    public void onDismiss() {
        listener.onSKUDismiss();
    }
}
