/*
 * RecyclerView adapter for the goods rows on the home list. Each row shows an image, a name, a
 * sale price and a struck-through original price. It binds from a caller-owned list kept by
 * reference and sends row taps, by position, to an OnItemClickListener that must be set before
 * rows are bound.
 */
package com.norvemex.purchase.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norvemex.purchase.domain.HomeGoodsDatas;
import com.zjfx.zandehall.R;

import java.util.List;

public class HmGoodsAdapter extends RecyclerView.Adapter<HmGoodsAdapter.HmGoodHolder> {
    private OnItemClickListener onItemClickListener;

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can exist before any data is loaded.
        return hgoodsList!=null?hgoodsList.size():0;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The list is shared with the caller, and any change to it needs a notifyDataSetChanged to be
     * shown.
     */
    private List<HomeGoodsDatas> hgoodsList;
    private Context context;


    public HmGoodsAdapter(List<HomeGoodsDatas> hgoodsList, Context context) {
        this.hgoodsList = hgoodsList;
        this.context = context;
    }

    @Override
    public HmGoodHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_homeitem, parent, false);
        return new HmGoodHolder(view);
    }

    @Override
    public void onBindViewHolder(HmGoodHolder holder, final int position) {
        // The image fades in with item_alpha_in, and goods_defaul is shown while it loads or is
        // reused.
        Glide.with(context)
                .load(hgoodsList.get(position).getImg_path())
                .animate(R.anim.item_alpha_in)
                .placeholder(R.drawable.goods_defaul)
                .into(holder.gimg);

        holder.tv_name.setText(hgoodsList.get(position).getTitle());
        // Both prices become text by string concatenation, so they show in the number's default
        // string form with no rounding.
        holder.tv_mony1.setText(hgoodsList.get(position).getDiscount_price() + "");
        holder.tv_mony2.setText(hgoodsList.get(position).getOriginal_price() + "");
        // Strike-through is added to the paint's other flags.
        holder.tv_mony2.getPaint().setFlags(holder.tv_mony2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // position is final and captured when the row is bound, so the callback reports the index
        // the row had at that moment.
        if (onItemClickListener != null) {
            //2.为ItemView设置监听器
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.OnItemClick(position);
                }
            });
        }

    }

    public class HmGoodHolder extends RecyclerView.ViewHolder {
        private ImageView gimg;
        private TextView tv_name, tv_mony1, tv_mony2;

        public HmGoodHolder(View itemView) {
            super(itemView);
            gimg = (ImageView) itemView.findViewById(R.id.good_img);
            tv_name = (TextView) itemView.findViewById(R.id.good_name);
            tv_mony1 = (TextView) itemView.findViewById(R.id.mony1);
            tv_mony2 = (TextView) itemView.findViewById(R.id.mony2);
        }
    }

    //1.定义一个接口
    public interface OnItemClickListener {
        //抽象方法——————参数就是你想传递的
        void OnItemClick(int position);

    }
}
