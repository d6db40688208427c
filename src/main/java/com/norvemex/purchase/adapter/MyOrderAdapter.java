/*
 * Binds one goods row of the order list: `posType` decides whether the row shows the order header
 * (1 or 3) and the order footer (2 or 3), `type` decides whether amounts appear as money or
 * points, and the order status decides which footer buttons appear and what they say. `convert`
 * sets each button's label and registers it through `addClickListener`, and `processClick` maps
 * the same button id and status codes to calls on the `MyOrderBase` screen. A status label set in
 * `convert` and its action in `processClick` must therefore be changed together.
 */
package com.norvemex.purchase.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.norvemex.purchase.activivty.MyOrderBase;
import com.norvemex.purchase.domain.MyOrderGoodsData;
import com.norvemex.purchase.domain.PayInfo;
import com.norvemex.purchase.utils.CommonUtils;
import com.norvemex.purchase.utils.ImageUtils;
import com.zjfx.zandehall.R;

import java.util.List;

/**
 * Description：订单列表适配器
 */
public class MyOrderAdapter extends CommonAdapter<MyOrderGoodsData> {
    /**
     * Held as `MyOrderBase` instead of a plain context so `processClick` can call its order
     * actions (refund, pay, cancel, delete and so on).
     */
    private MyOrderBase activity;
    /**
     * Display mode: 1 formats prices with `CommonUtils.getPriceFormat`, and any other value shows
     * integral or truncated price values followed by the literal points suffix.
     */
    private int type;

    public MyOrderAdapter(MyOrderBase context, List<MyOrderGoodsData> mDatas, int type) {
        super(context, mDatas, R.layout.my_order_list_item);
        this.activity = context;
        this.type = type;
    }

    @Override
    public void convert(BaseViewHolder holder, final MyOrderGoodsData itemData, final int position, ViewGroup parent) {
        // The header appears only for `posType` 1 or 3, and its text comes from `getStatus_name`.
        View shop_view = holder.getView(R.id.shop_view);
        if(itemData.getPosType() == 1 || itemData.getPosType() == 3){
            shop_view.setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_shop_name, itemData.getStatus_name());
        } else {
            shop_view.setVisibility(View.GONE);
        }

        // The footer appears only for `posType` 2 or 3; for example, 3 shows both header and
        // footer, 1 only the header, 2 only the footer, and any other value neither.
        if(itemData.getPosType() == 2 || itemData.getPosType() == 3){
            holder.getView(R.id.bottom_view).setVisibility(View.VISIBLE);
            if (type == 1) {
                // Money mode formats the order amount; points mode appends the raw integral value
                // and the literal suffix to the same `pay_total` prefix.
                holder.setText(R.id.tv_total_price, mContext.getString(R.string.pay_total) + CommonUtils.getPriceFormat(itemData.getAmount()));
            } else {
                holder.setText(R.id.tv_total_price, mContext.getString(R.string.pay_total) + itemData.getIntegral() + "积分");
            }
            Button bt_01 = (Button) holder.getView(R.id.bt_01);
            Button bt_02 = (Button) holder.getView(R.id.bt_02);
            // Status codes other than 1–6, 9 and 10 match no case, so both buttons keep the
            // visibility and text they already had.
            switch (itemData.getStatus()) {
                case 1:
                    bt_01.setVisibility(View.VISIBLE);
                    bt_01.setText(mContext.getString(R.string.refund));
                    addClickListener(bt_01, position);
                    bt_02.setVisibility(View.GONE);
                    break;
                case 2:
                    bt_01.setVisibility(View.VISIBLE);
                    bt_01.setText(mContext.getString(R.string.pay_now));
                    addClickListener(bt_01, position);
                    bt_02.setVisibility(View.VISIBLE);
                    bt_02.setText("取消订单");
                    addClickListener(bt_02, position);
                    break;
                case 3:
                    bt_01.setVisibility(View.VISIBLE);
                    bt_01.setText(mContext.getString(R.string.refund_money));
                    addClickListener(bt_01, position);
                    bt_02.setVisibility(View.VISIBLE);
                    bt_02.setText("提醒发货");
                    addClickListener(bt_02, position);
                    break;
                // Here `bt_02` carries the `refund_money` label, and `processClick` routes `bt_02`
                // with status 4 to `refund`.
                case 4:
                    bt_01.setVisibility(View.VISIBLE);
                    bt_02.setVisibility(View.VISIBLE);
                    bt_01.setText(mContext.getString(R.string.confirm_receive));
                    addClickListener(bt_01, position);
                    bt_02.setText(mContext.getString(R.string.refund_money));
                    addClickListener(bt_02, position);
                    break;
                case 5:
                    bt_01.setVisibility(View.VISIBLE);
                    bt_01.setText(mContext.getString(R.string.evalution_now));
                    addClickListener(bt_01, position);
                    bt_02.setVisibility(View.VISIBLE);
                    bt_02.setText("删除订单");
                    addClickListener(bt_02, position);
                    break;
                // Status 6 offers no action, so both buttons are hidden.
                case 6:
                    bt_01.setVisibility(View.GONE);
                    bt_02.setVisibility(View.GONE);
                    break;
                // Statuses 9 and 10 are handled identically: only `bt_02` shows, with the delete
                // label.
                case 9:
                    bt_01.setVisibility(View.GONE);
                    bt_02.setVisibility(View.VISIBLE);
                    bt_02.setText("删除订单");
                    addClickListener(bt_02, position);
                    break;
                case 10:
                    bt_01.setVisibility(View.GONE);
                    bt_02.setVisibility(View.VISIBLE);
                    bt_02.setText("删除订单");
                    addClickListener(bt_02, position);
                    break;
            }
        } else {
            holder.getView(R.id.bottom_view).setVisibility(View.GONE);
        }

        // The image, title, price, SKU and count are bound for every row, whatever its `posType`.
        holder.setImageByUrl(R.id.iv_img, itemData.getImg_path(), ImageUtils.imgOptionsSmall);

        holder.setText(R.id.tv_name, itemData.getTitle());
        if (type == 1) {
            holder.setText(R.id.tv_price, CommonUtils.getPriceFormat(itemData.getMin_price()));
        } else {
            // The cast truncates any fractional part before the suffix is added, so a floating
            // value such as 99.9 would show as "99".
            holder.setText(R.id.tv_price, (int)itemData.getMin_price() + "积分");
        }
        holder.setText(R.id.tv_sku, itemData.getSku());
        // The count is prefixed with "x", so a count of 2 shows "x2".
        holder.setText(R.id.tv_num, new StringBuilder().append("x").append(itemData.getCount()));
    }

    @Override
    public void processClick(int viewId, MyOrderGoodsData itemData) {
        super.processClick(viewId, itemData);
        // A null item is ignored, so no activity method is called.
        if (itemData != null) {
            switch (viewId) {
                // `bt_01` dispatch: status 1 and 3 go to `refund` with the order amount, 2 to
                // `startPay`, 4 to `confirmReceive`, and 5 to `evalutionOrder`.
                case R.id.bt_01:
                    switch (itemData.getStatus()) {
                        case 1:
                            activity.refund(itemData.getOrderId(), itemData.getImg_path(), itemData.getTitle(), itemData.getAmount());
                            break;
                        case 2:
                            // The amount paid is the order's total.
                            activity.startPay(new PayInfo(itemData.getOrderId(), itemData.getAmount()));
                            break;
                        case 3:
                            activity.refund(itemData.getOrderId(), itemData.getImg_path(), itemData.getTitle(), itemData.getAmount());
                            break;
                        case 4:
                            activity.confirmReceive(itemData.getOrderId());
                            break;
                        case 5:
                            activity.evalutionOrder(itemData.getOrderId(), itemData.getImg_path(), itemData.getTitle());
                            break;
                    }
                    break;
                // `bt_02` dispatch: 2 cancels, 3 calls `warmDelivery`, 4 refunds, 5 calls
                // `deleteShareOrder`, and 9 and 10 call `deleteOrder`, even though `convert` gives
                // status 5 the same delete label as 9 and 10.
                case R.id.bt_02:
                    switch (itemData.getStatus()) {
                        case 2:
                            activity.cancelOrder(itemData.getOrderId());
                            break;
                        case 3:
                            activity.warmDelivery(itemData.getOrderId());
                            break;
                        case 4:
                            activity.refund(itemData.getOrderId(), itemData.getImg_path(), itemData.getTitle(), itemData.getAmount());
                            break;
                        case 5:
                            activity.deleteShareOrder(itemData.getOrderId());
                            break;
                        case 9:
                            activity.deleteOrder(itemData.getOrderId());
                            break;
                        case 10:
                            activity.deleteOrder(itemData.getOrderId());
                            break;
                    }
                    break;
            }
        }
    }
}
