/*
 * RecyclerView adapter for HehuoBean rows. It loads an avatar and a goods image with Glide and
 * shows the nickname, a shortened creation time, the amount and the title. The list is kept by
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
import com.norvemex.purchase.entity.HehuoBean;
import com.zjfx.zandehall.R;

import java.util.List;

public class HehuoAdapter extends RecyclerView.Adapter<HehuoAdapter.HehuoViewHolder> {
    private List<HehuoBean> list;
    private Context context;

    public HehuoAdapter(List<HehuoBean> list, Context context) {
        this.list = list;
        this.context = context;
    }


    @Override
    public HehuoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.partner2_item, viewGroup, false);
        return new HehuoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HehuoViewHolder hehuoViewHolder, int position) {
        Glide.with(context).load(list.get(position).getAvatar_url()).into(hehuoViewHolder.headimg);
        Glide.with(context).load(list.get(position).getImg_path()).into(hehuoViewHolder.goodsimg);
        hehuoViewHolder.nickname.setText(list.get(position).getNickname());
        // Keeps the first 10 characters, so a value in the form "yyyy-MM-dd HH:mm:ss" shows only
        // "yyyy-MM-dd". A string shorter than 10 characters throws
        // StringIndexOutOfBoundsException.
        hehuoViewHolder.date.setText(list.get(position).getCreate_time().substring(0,10));
        hehuoViewHolder.price.setText(list.get(position).getAmount());
        hehuoViewHolder.goodsname.setText(list.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        // There is no null check, unlike the other adapters here, so the list must not be null.
        return list.size();
    }

    public class HehuoViewHolder extends RecyclerView.ViewHolder {
        private TextView nickname, date, price, goodsname;
        private ImageView headimg, goodsimg;

        public HehuoViewHolder(View itemView) {
            super(itemView);
            nickname = (TextView) itemView.findViewById(R.id.nickname);
            date = (TextView) itemView.findViewById(R.id.hehuo_item_date);
            price = (TextView) itemView.findViewById(R.id.goods_price);
            goodsname = (TextView) itemView.findViewById(R.id.goods_name);
            headimg = (ImageView) itemView.findViewById(R.id.nick_img);
            goodsimg = (ImageView) itemView.findViewById(R.id.hehuo_img);
        }
    }
}
