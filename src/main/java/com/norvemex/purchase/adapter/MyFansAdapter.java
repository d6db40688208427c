/*
 * Lists FansBean entries as rows with a round avatar, a nickname, a level and a creation time. The
 * avatar loads through Glide into a CircleImageView with a placeholder drawable. The text fields
 * are filled straight from the bean.
 */
package com.norvemex.purchase.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norvemex.purchase.entity.FansBean;
import com.norvemex.purchase.widget.CircleImageView;
import com.zjfx.zandehall.R;

import java.util.List;

public class MyFansAdapter extends RecyclerView.Adapter<MyFansAdapter.MyFansHolder> {
    private List<FansBean> myFansList;
    private Context context;

    public MyFansAdapter(List<FansBean> myFansList, Context context) {
        this.myFansList = myFansList;
        this.context = context;
    }

    @Override
    public MyFansHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_fans_item, parent, false);
        return new MyFansHolder(view);
    }

    @Override
    public void onBindViewHolder(MyFansHolder holder, int position) {

        // The placeholder is shown as soon as the load starts, so a recycled row shows it instead
        // of the previous fan's picture until the new avatar arrives.
        Glide.with(context).load(myFansList.get(position).getAvatar_url())
                .placeholder(R.drawable.leader)
                .into(holder.img);
        holder.nick.setText(myFansList.get(position).getNickname());
        // The level is prefixed with "LV", so level 3 displays as "LV3".
        holder.level.setText("LV"+myFansList.get(position).getLevel());
        holder.date.setText(myFansList.get(position).getCreate_time());
    }

    @Override
    public int getItemCount() {
        // A null list means no rows instead of a crash.
        return myFansList == null ? 0 : myFansList.size();
    }

    public class MyFansHolder extends RecyclerView.ViewHolder {

        private CircleImageView img;
        private TextView nick, level, date;

        public MyFansHolder(View itemView) {
            super(itemView);
            img = (CircleImageView) itemView.findViewById(R.id.fan_item_img);
            nick = (TextView) itemView.findViewById(R.id.fan_item_nick);
            level = (TextView) itemView.findViewById(R.id.fan_item_level);
            date = (TextView) itemView.findViewById(R.id.fan_item_date);
        }
    }
}
