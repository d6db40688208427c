/*
 * RecyclerView adapter for goods cards from `todaysale_item`: each card shows an image loaded with
 * Glide from the goods' URL (a 0.1 thumbnail with a placeholder), the title, and a sold-count
 * label. Taps on a whole card are reported by position through `OnItemClickListener`, and a second
 * listener type, `OnItemButtonClickListener`, can be set through its own setter.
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

public class SaleAdapter extends RecyclerView.Adapter<SaleAdapter.SaleHolder>{
    /**
     * The caller's list is kept as is; null yields zero items in `getItemCount`.
     */
    private List<HomeGoodsDatas> hgoodsList;
    private Context context;
    //创建私有的接口类型的初始化值为空
    private OnItemClickListener onItemClickListener;
    private OnItemButtonClickListener onItemButtonClickListener;

    //设置点击监听
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public void setOnItemButtonClickListener(OnItemButtonClickListener onItemButtonClickListener) {
        this.onItemButtonClickListener = onItemButtonClickListener;
    }

    /**
     * 绑定适配器和数据
     */

    public SaleAdapter(List<HomeGoodsDatas> hgoodsList, Context context) {
        this.hgoodsList = hgoodsList;
        this.context = context;
    }

    /**
     * 绑定视图
     */
    @Override
    public SaleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.todaysale_item, parent, false);
        return new SaleHolder(view);
    }

    /**
     * 绑定数据
     */

    @Override
    public void onBindViewHolder(SaleHolder holder, final int position) {

        //使用glide绑定url数据
        Glide.with(context).load(hgoodsList.get(position).getImg_path()).into(holder.img);
        //绑定缩略图和占位图
        Glide.with(context).load(hgoodsList.get(position).getImg_path())
                .thumbnail(0.1f)
                .placeholder(R.drawable.today_default)
                .into(holder.img);
        // The title is bound after the image request is issued; Glide fills the image
        // asynchronously.
        holder.title.setText(hgoodsList.get(position).getTitle());

        // The sold count is wrapped in fixed text, so 12 shows "已领取12件".
        holder.counts.setText("已领取"+hgoodsList.get(position).getSold_count() + "件");


        //如果点击不为空则进行点击事件
        if(onItemClickListener!=null){
            // The click handler is attached only if a listener was set before this bind, and it
            // reports the position captured at bind time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.OnItemClick(position);
                }
            });
        }

    }
//检测数据源的列表数量
    @Override
    public int getItemCount() {
        // A null list reports zero items, so the RecyclerView binds nothing.
        return hgoodsList == null ? 0 : hgoodsList.size();
    }
//绑定控件
    public class SaleHolder extends RecyclerView.ViewHolder{
         /**
          * The three views are looked up once per holder, so binding only sets their content.
          */
         private ImageView img;
         private TextView title;
         private TextView counts;

         public SaleHolder(View itemView){
             super(itemView);
             img = itemView.findViewById(R.id.sale_img);
             title = itemView.findViewById(R.id.sale_title);
             counts = itemView.findViewById(R.id.sale_counts);


         }
    }
    //创建点击接口
    public interface  OnItemClickListener{
        void OnItemClick (int position);
    }
    //创建点击接口
    public interface  OnItemButtonClickListener{
        /**
         * Callback for a button-level tap, delivered with the row position.
         */
        void buttonClick (int position);
    }
}
