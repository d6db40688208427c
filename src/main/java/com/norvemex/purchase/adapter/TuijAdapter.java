/*
 * RecyclerView adapter for recommended goods cards from `tuij_item`: each card shows a
 * Glide-loaded image, the title, the discount price, and the original price struck through. Taps
 * on a whole card are reported by position through an optional `OnItemClickListener`.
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

/**
 * 特色推荐adapter
 */
public class TuijAdapter extends RecyclerView.Adapter<TuijAdapter.TuiHolder>{
    /**
     * The caller's list is kept as is, so the caller's later changes appear after the adapter is
     * notified.
     */
    private List<HomeGoodsDatas> homeGoodsDatases;
    private Context context;

    //创建私有的接口类型的初始化值为空
    private OnItemClickListener onItemClickListener;

    //设置点击监听
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public int getItemCount() {
        // The list must be non-null; there is no null check here.
        return homeGoodsDatases.size();
    }

    public TuijAdapter(List<HomeGoodsDatas> hgoodsList, Context context) {
        this.homeGoodsDatases = hgoodsList;
        this.context = context;
    }

    @Override
    public TuiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tuij_item, parent, false);
        return new TuiHolder(view);
    }

    @Override
    public void onBindViewHolder(TuiHolder holder, final int position) {
        // The image is loaded straight into the view with no placeholder or thumbnail.
        Glide.with(context).load(homeGoodsDatases.get(position).getImg_path()).into(holder.img);
        holder.title.setText(homeGoodsDatases.get(position).getTitle());
        // `tv_mony1` (id `price`) holds the discount price and `tv_mony2` (id `oriprice`) holds
        // the original price, each converted by default string concatenation.
        holder.tv_mony1.setText(homeGoodsDatases.get(position).getDiscount_price() + "");
        holder.tv_mony2.setText(homeGoodsDatases.get(position).getOriginal_price() + "");
        // OR-ing in the strike-through flag keeps the paint's other flags; because it is set on
        // every bind, each card's original price is struck through.
        holder.tv_mony2.getPaint().setFlags(holder.tv_mony2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The handler is attached only if a listener exists at bind time, and it reports the
        // position captured then.
        if(onItemClickListener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.OnItemClick(position);
                }
            });
        }


    }

    public class TuiHolder extends RecyclerView.ViewHolder{

        private TextView title;
        private TextView tv_mony1;
        private ImageView img;
        private TextView tv_mony2;

        public TuiHolder(View itemView) {
            super(itemView);
            // The view ids differ from the field names: `imag`, `goods_title`, `price` and
            // `oriprice`.
            img = itemView.findViewById(R.id.imag);
            title = itemView.findViewById(R.id.goods_title);
            tv_mony1 = itemView.findViewById(R.id.price);
            tv_mony2 = itemView.findViewById(R.id.oriprice);

        }
    }
        /**
         * Receives the adapter position of the tapped card.
         */
        public interface OnItemClickListener{
            void OnItemClick(int position);
    }
}
