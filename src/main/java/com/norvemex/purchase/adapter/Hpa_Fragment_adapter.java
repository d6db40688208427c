/*
 * Shows a list of hpaBean entries as rows with an icon and a name in a RecyclerView.
 * onCreateViewHolder inflates hpa_fragment_item, and the holder looks up the two views once.
 * onBindViewHolder fills them for each position. When a listener is registered, it also forwards
 * row taps as the bound position.
 */
package com.norvemex.purchase.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvemex.purchase.entity.hpaBean;
import com.zjfx.zandehall.R;

import java.util.List;

public class Hpa_Fragment_adapter extends RecyclerView.Adapter<Hpa_Fragment_adapter.Hpa_Fragment_Holder> {

    private List<hpaBean> hpaBeanList;
    private Context context;

    /**
     * This is read only at bind time, so it must be set before rows are bound. Rows already on
     * screen keep their earlier click handling until they are bound again.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created.
        return hpaBeanList == null ? 0 : hpaBeanList.size();
    }


    public Hpa_Fragment_adapter(List<hpaBean> hpaBeanList, Context context) {
        this.hpaBeanList = hpaBeanList;
        this.context = context;
    }

    @Override
    public Hpa_Fragment_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.hpa_fragment_item, parent, false);
        return new Hpa_Fragment_Holder(view);
    }

    @Override
    public void onBindViewHolder(Hpa_Fragment_Holder holder, final int position) {
        // getImg is passed to setImageResource, so it must hold a drawable resource id, not a path
        // or URL.
        holder.imageView.setImageResource(hpaBeanList.get(position).getImg());
        holder.textView.setText(hpaBeanList.get(position).getName());

        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.OnItemClick(position);
                }
            });
        }
    }

    public class Hpa_Fragment_Holder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        private TextView textView;


        /**
         * Each holder looks up its image and text views once, and every later rebind of the
         * recycled row reuses them.
         */
        public Hpa_Fragment_Holder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.htitle_img);
            textView = (TextView) itemView.findViewById(R.id.htitle_name);
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(int position);
    }

}
