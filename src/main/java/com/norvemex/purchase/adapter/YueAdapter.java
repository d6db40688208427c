/*
 * RecyclerView adapter that shows a list of drawable resource ids as images in `layout_yue_item`
 * and reports taps by position. Unlike the card adapters, it attaches the click handler to the
 * image view, not the whole row.
 */
package com.norvemex.purchase.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zjfx.zandehall.R;

import java.util.List;

public class YueAdapter extends RecyclerView.Adapter<YueAdapter.YueViewHoler>{
    /**
     * Each element is a drawable resource id passed to `setImageResource`; a null list yields zero
     * items.
     */
    List<Integer> list;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public YueAdapter(List<Integer> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public YueViewHoler onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_yue_item, viewGroup, false);
        return new YueViewHoler(view);
    }

    @Override
    public void onBindViewHolder(YueViewHoler yueViewHoler, final int position) {

        // The Integer is unboxed to an int resource id, so a null element would throw here.
        yueViewHoler.imageView.setImageResource(list.get(position));


        if(onItemClickListener!=null){
            // Only taps on the image fire the callback, and the handler exists only if a listener
            // was set before this bind.
            yueViewHoler.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.OnItemClick(position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so nothing is bound.
        return list == null ? 0 : list.size();
    }

    public class YueViewHoler extends RecyclerView.ViewHolder{
        private ImageView imageView;

        public YueViewHoler(View itemView) {
            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.imageview16_yue);
        }
    }
    public interface OnItemClickListener{
        void OnItemClick(int position);
    }
}
