/*
 * Lists the price lines of order confirmation as a name and a formatted amount. The shipping line,
 * matched by its exact name literal, shows the free-shipping text when its price is 0, and any
 * other line gets a leading minus when `isReduce` is true.
 */
package com.norvemex.purchase.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.norvemex.purchase.domain.ConfirmOrderPrice;
import com.norvemex.purchase.utils.CommonUtils;
import com.zjfx.zandehall.R;

import java.util.List;

public class PriceAdapter extends CommonAdapter<ConfirmOrderPrice> {
    public PriceAdapter(Context context, List<ConfirmOrderPrice> mDatas) {
        super(context, mDatas, R.layout.confirm_order_account_listview_item);
    }

    @Override
    public void convert(BaseViewHolder holder, ConfirmOrderPrice itemData, int position, ViewGroup parent) {
        holder.setText(R.id.tv_name, itemData.getName());
        if(itemData.getName().equals("运费")){
            // For example, a shipping price of 0 shows the `free_shipping` string, while 12 shows
            // the formatted 12.
            if(itemData.getPrice() != 0){
                holder.setText(R.id.tv_price, CommonUtils.getPriceFormat(itemData.getPrice()));
            } else {
                holder.setText(R.id.tv_price, mContext.getString(R.string.free_shipping));
            }
        } else {
            if(!itemData.isReduce()){
                holder.setText(R.id.tv_price, CommonUtils.getPriceFormat(itemData.getPrice()));
            } else{
                // A reducing line with price 5 shows "-" followed by the formatted 5.
                holder.setText(R.id.tv_price, new StringBuilder().append("-").append(CommonUtils.getPriceFormat(itemData.getPrice())));
            }
        }
    }
}
