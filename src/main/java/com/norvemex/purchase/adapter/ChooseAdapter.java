/*
 * RecyclerView adapter that shows goods rows with an image, a title, a sale price, a
 * struck-through original price and a sold count. It binds from a caller-owned list kept by
 * reference, and it reports row taps through OnItemClickListener.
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

import java.text.DecimalFormat;
import java.util.List;

public class ChooseAdapter extends RecyclerView.Adapter<ChooseAdapter.ChoosHolder> {
    private List<HomeGoodsDatas> homeGoodsDatases;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // There is no null check, so the list passed to the constructor must not be null.
        return homeGoodsDatases.size();
    }

    /**
     * Only the reference is kept, so the caller must call notifyDataSetChanged after changing the
     * list.
     */
    public ChooseAdapter(List<HomeGoodsDatas> homeGoodsDatases, Context context) {
        this.homeGoodsDatases = homeGoodsDatases;
        this.context = context;
    }

    @Override
    public ChoosHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.hm_choose_item, parent, false);
        return new ChoosHolder(view);
    }

    @Override
    public void onBindViewHolder(ChoosHolder holder, int position) {
        Glide.with(context).
                load(homeGoodsDatases.get(position)
                        .getImg_path())
                .into(holder.imageView);
        holder.title.setText(homeGoodsDatases.get(position).getTitle());
        // The pattern "#.#" keeps at most one decimal and drops a trailing zero. For example, 12.0
        // shows as "12", and 9.96 rounds to 10.0 and shows as "10".
        holder.tv_price.setText("" + new DecimalFormat("#.#")
                .format(homeGoodsDatases.get(position).getDiscount_price()));
        holder.tv_oprice.setText("" + new DecimalFormat("#.#")
                .format(homeGoodsDatases.get(position).getOriginal_price()));
        // Strike-through is added to the paint's other flags.
        holder.tv_oprice.getPaint().setFlags(holder.tv_oprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The sold count is followed by a fixed suffix meaning "people have bought".
        holder.tv_gou.setText(homeGoodsDatases.get(position).getSold_count() + "人已购");
        // The click listener is attached only if it was set before this row was bound. The
        // position is captured at bind time.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.OnItemClick(position);

                }
            });
        }

    }


    public class ChoosHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView title, tv_price, tv_oprice, tv_gou;

        public ChoosHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img);
            title = (TextView) itemView.findViewById(R.id.title);
            tv_price = (TextView) itemView.findViewById(R.id.price);
            tv_oprice = (TextView) itemView.findViewById(R.id.oprice);
            tv_gou = (TextView) itemView.findViewById(R.id.yigou);


        }
    }

    public interface OnItemClickListener {
        void OnItemClick(int position);
    }

}
