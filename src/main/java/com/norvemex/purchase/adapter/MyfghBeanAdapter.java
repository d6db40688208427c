/*
 * RecyclerView adapter that shows each `MyfghBean` as an icon and a name from
 * `layout_myfg_ver_item` and reports taps by position through an optional `OnItemClickListener`.
 * Holders look up their two views once, and `onBindViewHolder` fills them from the bean at the
 * given position.
 */
package com.norvemex.purchase.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvemex.purchase.entity.MyfghBean;
import com.zjfx.zandehall.R;

import java.util.List;

public class MyfghBeanAdapter extends RecyclerView.Adapter<MyfghBeanAdapter.MyfghBeanHolder>{

   /**
    * The caller's list itself is kept, so changes the caller makes to it appear after the adapter
    * is notified; a null list yields zero items.
    */
   private List<MyfghBean> myfghBeanList;
    private Context context;
    //创建私有的接口类型的初始化值为空
    private OnItemClickListener onItemClickListener;

    //设置点击监听
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public MyfghBeanAdapter(List<MyfghBean> myfghBean, Context context) {
        myfghBeanList = myfghBean;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return myfghBeanList== null ? 0 : myfghBeanList.size();
    }

    @Override
    public MyfghBeanHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate
                (R.layout.layout_myfg_ver_item, parent, false);
        return new MyfghBeanHolder(view);
    }

    @Override
    public void onBindViewHolder(MyfghBeanHolder holder, final int position) {
        // `getImg` is used directly as a drawable resource id, not a URL.
        holder.imageView.setImageResource(myfghBeanList.get(position).getImg());
        holder.name.setText(myfghBeanList.get(position).getName());
        //如果点击不为空则进行点击事件
        if(onItemClickListener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position reported is the one captured when this row was bound.
                    onItemClickListener.OnItemClick(position);
                }
            });
        }
    }

    public class MyfghBeanHolder extends RecyclerView.ViewHolder{
        private ImageView imageView;
        private TextView name;
        public MyfghBeanHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.mine_img);
            name = itemView.findViewById(R.id.mine_name);
        }
    }
    //创建点击接口
    public interface  OnItemClickListener{
        void OnItemClick (int position);
    }
}
