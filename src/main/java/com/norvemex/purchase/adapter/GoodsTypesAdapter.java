/*
 * ListView adapter for the list of goods categories that highlights the row at the selection
 * index. setSelection stores the new index and redraws the list. getView recycles rows and styles
 * each one as either selected or unselected.
 */
package com.norvemex.purchase.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvemex.purchase.domain.ScreenCat;
import com.zjfx.zandehall.R;

import java.util.List;

public class GoodsTypesAdapter extends BaseAdapter {

    /**
     * Position of the highlighted row. A value outside 0..count-1 highlights nothing.
     */
    private int selection;
    private List<ScreenCat> datas;
    private Context context;

    public GoodsTypesAdapter(Context context, List<ScreenCat> datas, int selection) {
        this.context = context;
        this.datas = datas;
        this.selection = selection;
    }

    public void setSelection(int selection) {
        this.selection = selection;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // There is no null check, so datas must not be null.
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are reused when possible; each branch below resets the background, text colour and
        // divider, so a recycled row does not keep its old highlight.
        if (convertView == null){
            convertView = View.inflate(context, R.layout.item_listview_typesgoods,null);
        }
        LinearLayout bg = (LinearLayout) convertView.findViewById(R.id.ll_types_linear);
        TextView typeName = (TextView) convertView.findViewById(R.id.tv_types_name);
        View line = convertView.findViewById(R.id.v_types_line);
        if (position == selection) {
            bg.setBackgroundColor(context.getResources().getColor(R.color.C4));
            typeName.setTextColor(context.getResources().getColor(R.color.Cred));
            //选中隐藏线
            line.setVisibility(View.GONE);
        } else {
            bg.setBackgroundColor(Color.WHITE);
            typeName.setTextColor(Color.BLACK);
            line.setVisibility(View.VISIBLE);
        }
        typeName.setText(datas.get(position).getTitle());

        return convertView;
    }
}
