/*
 * Displays LikeBean goods as cards in layout_homeitem with a Glide image and a fade-in animation,
 * a title, a discount price and a struck-through original price. Card taps go to an optional
 * listener, which receives the bound position. The holder caches the four views once, so rebinding
 * only sets data.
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
import com.norvemex.purchase.entity.LikeBean;
import com.zjfx.zandehall.R;

import java.util.List;

public class LikeAdapter extends RecyclerView.Adapter<LikeAdapter.LikeHolder> {

    /**
     * This may be null, and getItemCount then reports zero rows.
     */
    private List<LikeBean> hgoodsList;
    private Context context;
    /**
     * It is checked when a row is bound, so a listener set later reaches only the rows bound after
     * it.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return hgoodsList==null?0:hgoodsList.size();
    }

    public LikeAdapter(List<LikeBean> hgoodsList, Context context) {
        this.hgoodsList = hgoodsList;
        this.context = context;
    }

    @Override
    public LikeHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(context).inflate(R.layout.layout_homeitem,parent,false);
        return new LikeHolder(view);
    }

    @Override
    public void onBindViewHolder(LikeHolder holder, final int position) {

        // Glide.with(context) ties the request to the adapter's Context, and into() targets the
        // card's ImageView, which the holder reuses across rows.
        Glide.with(context).load(hgoodsList.get(position).getImg_path())
                .animate(R.anim.item_alpha_in)
                .into(holder.gimg);
        holder.tv_name.setText( hgoodsList.get(position).getTitle());
        // Appending an empty string converts the price to text, so a value of 19.9 shows as
        // "19.9".
        holder.tv_mony1.setText( hgoodsList.get(position).getDiscount_price()+"");
        holder.tv_mony2.setText(hgoodsList.get(position).getOriginal_price()+"");
        // Strike-through is added to the paint's flags. It stays on the recycled view for every row.
        holder.tv_mony2.getPaint().setFlags(holder.tv_mony2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        if (onItemClickListener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.OnItemClick(position);
                }
            });
        }

    }

    /**
     * Its view ids match those in MyCollectAdapter's holder, because both inflate the same layout.
     */
    public class LikeHolder extends RecyclerView.ViewHolder{

        private ImageView gimg;
        private TextView tv_name,tv_mony1,tv_mony2;
        public LikeHolder(View itemView) {
            super(itemView);
            gimg= (ImageView) itemView.findViewById(R.id.good_img);
            tv_name= (TextView) itemView.findViewById(R.id.good_name);
            tv_mony1= (TextView) itemView.findViewById(R.id.mony1);
            tv_mony2= (TextView) itemView.findViewById(R.id.mony2);
        }
    }

    public interface OnItemClickListener{
        void OnItemClick(int position);

    }
}
