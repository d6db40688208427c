/*
 * RecyclerView adapter for the featured goods cards from `hm_tui_item`: each card shows a
 * Glide-loaded image, the title, and the original and discount prices as plain text. Taps on a
 * whole card are reported by position through an optional `OnItemClickListener`.
 */
package com.norvemex.purchase.adapter;

import android.content.Context;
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

//特色推荐adapter
public class TuiAdapter extends RecyclerView.Adapter<TuiAdapter.TuiHolder>{
    /**
     * The caller's list is kept as is; null yields zero items.
     */
    private List<HomeGoodsDatas> list;
    private Context context;

    //创建私有的接口类型的初始化值为空
    private OnItemClickListener onItemClickListener;

    //设置点击监听
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public TuiAdapter(List<HomeGoodsDatas> hgoodsList, Context context) {
        this.list = hgoodsList;
        this.context = context;
    }

    @Override
    public TuiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.hm_tui_item, parent, false);
        return new TuiHolder(view);
    }

    @Override
    public void onBindViewHolder(TuiHolder holder, final int position) {
        // The image is loaded with no placeholder, so the view keeps its old content until the new
        // image arrives.
        Glide.with(context).load(list.get(position).getImg_path()).into(holder.imageView);
        holder.title.setText(list.get(position).getTitle());
        // Prices use Java's default string conversion through concatenation with "", not
        // `CommonUtils.getPriceFormat`.
        holder.oprice.setText(list.get(position).getOriginal_price() + "");
        holder.price.setText(list.get(position).getDiscount_price() + "");
        // A listener set after a row is bound takes effect on that row only when it is bound
        // again.
        if(onItemClickListener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.OnItemClick(position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list reports zero items instead of throwing.
        return  list == null ? 0 : list.size();
    }

    public class TuiHolder extends RecyclerView.ViewHolder{

        private TextView title;
        private TextView price;
        private TextView oprice;
        private ImageView imageView;

        public TuiHolder(View itemView) {
            super(itemView);
            title = (TextView)itemView.findViewById(R.id.title);
            price = itemView.findViewById(R.id.price);
            oprice = itemView.findViewById(R.id.oprice);
            imageView = itemView.findViewById(R.id.img);

        }
    }

    //创建点击接口
    public interface OnItemClickListener{
        void OnItemClick(int position);
    }
}
