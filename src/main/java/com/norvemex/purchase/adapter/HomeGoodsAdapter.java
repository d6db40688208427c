/*
 * Binds goods rows into R.layout.home_list_item through CommonAdapter, which calls convert with a
 * holder, the row's data and its position. Each row gets side padding chosen by the parity of its
 * position. It then gets its image, title and a price block whose form depends on the row's group
 * id.
 */
package com.norvemex.purchase.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvemex.purchase.domain.HomeGoodsDatas;
import com.norvemex.purchase.utils.CommonUtils;
import com.norvemex.purchase.utils.ImageUtils;
import com.zjfx.zandehall.R;

import java.util.List;

public class HomeGoodsAdapter extends CommonAdapter<HomeGoodsDatas> {

    /**
     * Eight dp is converted to pixels once in the constructor, and every bind reuses that value.
     */
    private int paddding;

    public HomeGoodsAdapter(Context context, List<HomeGoodsDatas> mDatas) {
        super(context, mDatas, R.layout.home_list_item);
        paddding = CommonUtils.dip2px(context, 8);
    }

    @Override
    public void convert(BaseViewHolder holder, HomeGoodsDatas itemData, int position, ViewGroup parent) {

        // Even positions pad the left side and odd ones the right, so position 4 gets left padding
        // and position 7 gets right padding.
        if (position % 2 == 0) {
            holder.getView(R.id.view_list_item).setPadding(paddding, 0, 0, 0);
        } else {
            holder.getView(R.id.view_list_item).setPadding(0, 0, paddding, 0);
        }
        holder.setImageByUrl(R.id.iv_img, itemData.getImg_path(), ImageUtils.imgOptionsMiddle);
        holder.setText(R.id.tv_title, itemData.getTitle());
        // Group ids "1" and "3" render the same way. Any other id, including null, matches no
        // branch and leaves the price views as the last bound row set them.
        if ("1".equals(itemData.getGroup_id())) {
            holder.getView(R.id.tv_price_tag).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_price, CommonUtils.getPriceFormatClean(itemData.getDiscount_price()));
            CommonUtils.setOriginalPrice((TextView) holder.getView(R.id.tv_original_price), itemData.getOriginal_price(), itemData.getDiscount_price(), true);
        } else if ("2".equals(itemData.getGroup_id())) {
            holder.getView(R.id.tv_price_tag).setVisibility(View.GONE);
            // Group "2" shows the raw discount price with a fixed suffix and hides both the tag
            // and the original price.
            holder.setText(R.id.tv_price, itemData.getDiscount_price() + "积分");
            holder.getView(R.id.tv_original_price).setVisibility(View.GONE);
        } else if ("3".equals(itemData.getGroup_id())) {
            holder.getView(R.id.tv_price_tag).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_price, CommonUtils.getPriceFormatClean(itemData.getDiscount_price()));
            CommonUtils.setOriginalPrice((TextView) holder.getView(R.id.tv_original_price), itemData.getOriginal_price(), itemData.getDiscount_price(), true);
        }
    }
}
