/*
 * RecyclerView adapter for goods rows with an image, a title, a sale price and a struck-through
 * original price. It binds from a caller-owned list of HomeGoodsDatas kept by reference, and it
 * reports row taps by position through OnItemClickListener when one is set.
 */
package com.norvemex.purchase.adapter;

import android.content.Context;
import android.graphics.Paint;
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

public class GlobalAdapter extends RecyclerView.Adapter<GlobalAdapter.GlobalHolder> {

    private List<HomeGoodsDatas> saleGoodses;
    private Context context;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public GlobalAdapter(List<HomeGoodsDatas> saleGoodses, Context context) {
        this.saleGoodses = saleGoodses;
        this.context = context;
    }

    @Override
    public GlobalHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.global_item, parent, false);
        return new GlobalHolder(view);
    }

    @Override
    public void onBindViewHolder(GlobalHolder holder, int position) {
        // The image fades in using item_alpha_in. A thumbnail at 10% size is requested alongside
        // the full image, and goods_defaul is shown until the load finishes.
        Glide.with(context)
                .load(saleGoodses.get(position).getImg_path())
                .animate(R.anim.item_alpha_in)
                .thumbnail(0.1f)
                .placeholder(R.drawable.goods_defaul)
                .into(holder.imageView);

        Glide.with(context)
                .load(saleGoodses.get(position).getImg_path())
                .thumbnail(0.1f)
                .into(holder.imageView);
        holder.title.setText(saleGoodses.get(position).getTitle());
        // Prices are turned into text by plain string concatenation, with no DecimalFormat, so the
        // number's default string form is shown.
        holder.price.setText("" + saleGoodses.get(position).getDiscount_price());
        holder.oprice.setText("" + saleGoodses.get(position).getOriginal_price());
        // Strike-through is added to the paint's other flags.
        holder.oprice.getPaint().setFlags(holder.oprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Rows bound before setOnItemClickListener is called get no click handler until they are
        // bound again.
        if (onItemClickListener != null) {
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
        // A null list counts as zero rows.
        return saleGoodses == null ? 0 : saleGoodses.size();
    }


    public class GlobalHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView title, price, oprice;

        public GlobalHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.global_img);
            title = (TextView) itemView.findViewById(R.id.global_title);
            price = (TextView) itemView.findViewById(R.id.global_price);
            oprice = (TextView) itemView.findViewById(R.id.global_oprice);
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(int position);
    }

}
