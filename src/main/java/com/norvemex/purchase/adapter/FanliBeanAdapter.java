/*
 * RecyclerView adapter for FanliBean rows. Each row shows an image loaded through Glide and four
 * text fields taken from the bean: title, creation time, amount and rate. The list is kept by
 * reference, and the adapter has no click handling.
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
import com.norvemex.purchase.entity.FanliBean;
import com.zjfx.zandehall.R;

import java.util.List;

public class FanliBeanAdapter extends RecyclerView.Adapter<FanliBeanAdapter.FanliBeanHolder> {
    private List<FanliBean> beanList;
    private Context context;

    public FanliBeanAdapter(List<FanliBean> beanList, Context context) {
        this.beanList = beanList;
        this.context = context;
    }

    @Override
    public FanliBeanHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_fanli_item, parent, false);
        return new FanliBeanHolder(view);
    }

    @Override
    public void onBindViewHolder(FanliBeanHolder holder, int position) {
        // Glide loads the image path asynchronously into the row's image view.
        Glide.with(context).load(beanList.get(position).getImg_path()).into(holder.fimg);
        holder.fname.setText(beanList.get(position).getTitle());
        holder.fdate.setText(beanList.get(position).getCreate_time());
        // The amount and rate getters' values are passed straight to setText with no formatting.
        holder.fprice.setText(beanList.get(position).getAmount());
        holder.fpercent.setText(beanList.get(position).getRate());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be created before the data exists.
        return beanList == null ? 0 : beanList.size();
    }

    public class FanliBeanHolder extends RecyclerView.ViewHolder {
        private ImageView fimg;
        private TextView fdate, fname, fprice, fpercent;

        public FanliBeanHolder(View itemView) {
            super(itemView);
            fimg = (ImageView) itemView.findViewById(R.id.fanli_item_img);
            fdate = (TextView) itemView.findViewById(R.id.fanli_item_date);
            fname = (TextView) itemView.findViewById(R.id.fanli_item_name);
            fprice = (TextView) itemView.findViewById(R.id.fanli_item_price);
            fpercent = (TextView) itemView.findViewById(R.id.fanli_item_percent);
        }
    }
}
