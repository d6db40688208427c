package com.norvemex.purchase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zjfx.zandehall.R;

import java.util.List;

/**
 * List adapter over a list of items and one row layout. Subclasses bind a row in convert. Child
 * views registered with addClickListener carry their row's item as tag, and a click on them comes
 * to processClick with the view id and that item.
 */
public abstract class CommonAdapter<T> extends BaseAdapter implements View.OnClickListener {
    protected Context mContext;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;
    private final int layoutId;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        this.mContext = context;
        this.mDatas = datas;
        this.layoutId = layoutId;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(layoutId, parent, false);
            holder = new BaseViewHolder(convertView);
        } else {
            holder = (BaseViewHolder) convertView.getTag(R.id.base_view_holder);
        }
        convert(holder, getItem(position), position, parent);
        return convertView;
    }

    public abstract void convert(BaseViewHolder holder, T itemData, int position, ViewGroup parent);

    /**
     * Makes a click on view call processClick with the item at position.
     */
    public void addClickListener(View view, int position) {
        view.setTag(getItem(position));
        view.setOnClickListener(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        processClick(v.getId(), (T) v.getTag());
    }

    public void processClick(int viewId, T itemData) {
    }
}
