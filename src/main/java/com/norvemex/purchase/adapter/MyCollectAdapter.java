/*
 * Shows CollectionGoods in the same layout_homeitem card as LikeAdapter and binds the image,
 * title, discount price and original price. Each card can report a tap and a long press to
 * separate optional listeners. Both listeners carry the position captured at bind time. Images
 * load through Glide from each item's image path.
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
import com.norvemex.purchase.domain.CollectionGoods;
import com.zjfx.zandehall.R;

import java.util.List;

public class MyCollectAdapter extends RecyclerView.Adapter<MyCollectAdapter.MyCollectHolder> {

    private List<CollectionGoods> datas;
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Like the click listener, this one is read during binding. Register both before the data is
     * shown, or rows bound earlier will not react.
     */
    private OnItemLongClickListener onItemLongClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public MyCollectAdapter(List<CollectionGoods> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }


    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;

    }

    @Override
    public MyCollectHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_homeitem, parent, false);
        return new MyCollectHolder(view);
    }

    @Override
    public void onBindViewHolder(MyCollectHolder holder, final int position) {
        // Unlike the other card adapters, no placeholder or animation is set, so the image appears
        // only once Glide has loaded it.
        Glide.with(context).load(datas.get(position).getImg_path()).into(holder.img);
        holder.title.setText(datas.get(position).getTitle());
        holder.price.setText(datas.get(position).getDiscount_price());
        holder.oprice.setText(datas.get(position).getOriginal_price());

        // Both handlers sit on the same itemView and are set independently, so either one can be
        // absent without affecting the other.
        if (onItemLongClickListener!=null){
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemLongClickListener.OnItemLongClick(position);
                    // Consumed, so the view delivers no click when the finger lifts.
                    return true;
                }
            });
        }
        if (onItemClickListener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.OnItemClick(position);
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        // There is no null check here, so the list must be non-null or layout throws.
        return datas.size();
    }

    /**
     * The fields point at the four views inside layout_homeitem and are looked up once, when the
     * holder is created.
     */
    public class MyCollectHolder extends RecyclerView.ViewHolder {

        private ImageView img;
        private TextView title, price, oprice;

        public MyCollectHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.good_img);
            title = (TextView) itemView.findViewById(R.id.good_name);
            price = (TextView) itemView.findViewById(R.id.mony1);
            oprice = (TextView) itemView.findViewById(R.id.mony2);
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(int position);
    }

    public interface OnItemLongClickListener {
        void OnItemLongClick(int position);
    }
}
