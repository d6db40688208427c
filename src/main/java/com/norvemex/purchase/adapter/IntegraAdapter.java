/*
 * Lists IntegraBean records as rows that show an amount and a time. It uses
 * layout_integra_in_item, with the views looked up once per holder.
 */
package com.norvemex.purchase.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvemex.purchase.entity.IntegraBean;
import com.zjfx.zandehall.R;

import java.util.List;

public class IntegraAdapter extends RecyclerView.Adapter<IntegraAdapter.IntegraHolder> {

    private List<IntegraBean> integraBeanList;
    private Context context;
    public IntegraAdapter(List<IntegraBean> integraBeanList, Context context) {
        this.integraBeanList = integraBeanList;
        this.context = context;
    }

    @Override
    public IntegraHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.layout_integra_in_item,parent,false);
        return new IntegraHolder(view);
    }


    @Override
    public void onBindViewHolder(IntegraHolder holder, int position) {
        // toString is called on what both getters return, so a null price or time throws during
        // binding.
        holder.tv_add.setText((integraBeanList.get(position).getPrice()).toString());
        holder.tv_date.setText((integraBeanList.get(position).getTime()).toString());
    }

    @Override
    public int getItemCount() {
        // The list is dereferenced directly, so the constructor must receive a non-null list or
        // layout fails with a NullPointerException.
        return integraBeanList.size();
    }

    public class IntegraHolder extends RecyclerView.ViewHolder{

        private TextView tv_date,tv_add;
        /**
         * Both TextViews are found once here, and binding only sets their text.
         */
        public IntegraHolder(View itemView) {
            super(itemView);
            tv_date= (TextView) itemView.findViewById(R.id.integra_date);
            tv_add= (TextView) itemView.findViewById(R.id.intefra_add);
        }
    }
}
