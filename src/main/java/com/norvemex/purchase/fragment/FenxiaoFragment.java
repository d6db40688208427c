/*
 * Shows a fixed list of FenxiaoData people, each with avatar, nickname and mobile number, or a
 * blank page when the list is null or empty. The host passes the rows and a type through setDatas.
 * This must happen before the fragment is first shown, because onFirstUserVisible reads them once
 * and nothing rebinds them later.
 */
package com.norvemex.purchase.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.norvemex.purchase.adapter.BaseViewHolder;
import com.norvemex.purchase.adapter.CommonAdapter;
import com.norvemex.purchase.base.BaseFragment;
import com.norvemex.purchase.domain.FenxiaoData;
import com.zjfx.zandehall.R;

import java.util.List;

public class FenxiaoFragment extends BaseFragment {
    private List<FenxiaoData> datas;
    private int type;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_integral, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void processClick(View v) {

    }

    /**
     * type 0 selects the upline wording of the empty message; any other value selects the downline
     * wording.
     */
    public void setDatas(int type, List<FenxiaoData> datas) {
        this.type = type;
        this.datas = datas;
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // For example, setDatas(1, empty list) shows the no-downline message and never looks up
        // the list view.
        if (datas == null || datas.size() == 0)
            baseActivity.showBlankPage(this, R.drawable.img_error_page_orders, type == 0 ? "您暂时没有发展的上级哦~" : "您暂时没有发展的下级哦~", null, -1);
        else {
            ListView listview = (ListView) findView(R.id.listview);
            listview.setAdapter(new CommonAdapter<FenxiaoData>(context, datas, R.layout.item_fenxiao) {

                @Override
                public void convert(BaseViewHolder holder, FenxiaoData itemData, int position, ViewGroup parent) {
                    holder.setImageByUrl(R.id.iv_icon, itemData.getAvatar_url());
                    holder.setText(R.id.tv_name, itemData.getNickname());
                    holder.setText(R.id.tv_phone, itemData.getMobile());
                }
            });
        }
    }

}
