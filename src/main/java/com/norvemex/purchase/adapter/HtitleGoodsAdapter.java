/*
 * Renders HomeGoodsDatas as goods cards with an image, title, discount price, original price and a
 * buy view. Images load through Glide. Each card routes taps to two separate callbacks, one for
 * the whole card and one for the buy view, and both report the bound position. HtitleGoodsHolder
 * looks the views up once, and they are reused when RecyclerView recycles the card.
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

public class HtitleGoodsAdapter extends RecyclerView.Adapter<HtitleGoodsAdapter.HtitleGoodsHolder> {

    private List<HomeGoodsDatas> htitleGoodsList;
    private Context context;

    /**
     * Both listeners are read during binding, so they must be registered before rows are bound to
     * take effect on those rows.
     */
    private OnItemClickLiestener onItemClickListener;
    private OnItemBuyClickLiestener onItemClickbuyListener;


    @Override
    public int getItemCount() {
        return htitleGoodsList == null ? 0 : htitleGoodsList.size();
    }

    public void setOnItemClickListener(OnItemClickLiestener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemClickbuyListener(OnItemBuyClickLiestener onItemClickbuyListener) {
        this.onItemClickbuyListener = onItemClickbuyListener;
    }

    public HtitleGoodsAdapter(List<HomeGoodsDatas> htitleGoodsList, Context context) {
        this.htitleGoodsList = htitleGoodsList;
        this.context = context;
    }

    @Override
    public HtitleGoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_home_title_item, parent, false);
        return new HtitleGoodsHolder(view);
    }

    @Override
    public void onBindViewHolder(HtitleGoodsHolder holder, final int position) {

        // thumbnail(0.1f) first shows the image at a tenth of its size. The placeholder covers the
        // slot until anything has loaded, and the alpha animation plays when the image appears.
        Glide.with(context).load(htitleGoodsList.get(position).getImg_path())
                .animate(R.anim.item_alpha_in)
                .thumbnail(0.1f)
                .placeholder(R.drawable.food_ddefault)
                .into(holder.img);
        holder.tv_name.setText(htitleGoodsList.get(position).getTitle());
        // Appending an empty string turns the price into text whatever its type, so a value of
        // 19.9 shows as "19.9".
        holder.tv_mony1.setText(htitleGoodsList.get(position).getDiscount_price()+"");
        holder.tv_mony2.setText(htitleGoodsList.get(position).getOriginal_price()+"");
        // The flag is OR-ed into the view's Paint, so this code only ever adds it. Once set, it
        // stays on that view for every later row it shows.
        holder.tv_mony2.getPaint().setFlags(holder.tv_mony2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中间横轴
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.OnItemClick(position);
                }
            });
        }

        // The buy view has its own click listener, so a tap on it goes to the buy callback and is
        // consumed there instead of reaching the card's listener.
        if (onItemClickbuyListener!=null){
            holder.tv_buys.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickbuyListener.OnItemClick(position);
                }
            });
        }
    }

    public class HtitleGoodsHolder extends RecyclerView.ViewHolder {

        private ImageView img;
        private TextView tv_name,tv_mony1,tv_mony2,tv_buys;
        public HtitleGoodsHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.title_goods_img);
            tv_name = (TextView) itemView.findViewById(R.id.title_goods_name);
            tv_mony1 = (TextView) itemView.findViewById(R.id.title_goods_mony1);
            tv_mony2 = (TextView) itemView.findViewById(R.id.title_goods_mony2);
            tv_buys = (TextView) itemView.findViewById(R.id.title_goods_buy);
        }
    }


    /**
     * Both interfaces declare OnItemClick(int), so one class that implements both receives card
     * taps and buy taps through a single method.
     */
    public interface OnItemClickLiestener {
        void OnItemClick(int position);
    }

    public interface OnItemBuyClickLiestener{
        void OnItemClick(int position);
    }
}
