/*
 * Shows one points draw from the launching intent: its image, title, number and join count, and a
 * list of the user's records with a time and a number per row. Everything comes from intent
 * extras, and no request is made.
 */
package com.norvemex.purchase.activivty;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.norvemex.purchase.adapter.BaseViewHolder;
import com.norvemex.purchase.adapter.CommonAdapter;
import com.norvemex.purchase.base.BaseActivity;
import com.norvemex.purchase.domain.IntegralIndiana;
import com.norvemex.purchase.domain.IntegralIndianaRecord;
import com.norvemex.purchase.utils.Constant;
import com.norvemex.purchase.utils.ImageUtils;
import com.zjfx.zandehall.R;

public class IntegralIndianaRecordsActivity extends BaseActivity {


    @Override
    protected void initView() {
        setContentView(R.layout.activity_integral_indianarecords);
        initTitleBar("夺宝记录", Constant.DEFAULT_LEFT_BACK, null);
    }

    @Override
    protected void initData() {
        showImage(getIntentExtra("img_path"), findImageView(R.id.iv_img), ImageUtils.imgOptionsMiddle);
        setText(R.id.tv_title,getIntentExtra("title"));
        // Requires a serializable IntegralIndiana under "data"; it is dereferenced below without a
        // check.
        IntegralIndiana indiana = (IntegralIndiana) getIntent().getSerializableExtra("data");
        setText(R.id.tv_sub_title,"期号："+indiana.getNumber()+"\n我已参与："+indiana.getAttendTime()+"人次");
        if (indiana.getIntegralIndianaRecords()!=null){
            ListView listview = (ListView) findViewById(R.id.listview);
            // Each row uses item_integral_indianarecords and shows the record's time and number.
            listview.setAdapter(new CommonAdapter<IntegralIndianaRecord>(context, indiana.getIntegralIndianaRecords(), R.layout.item_integral_indianarecords) {
                @Override
                public void convert(BaseViewHolder holder, IntegralIndianaRecord itemData, int position, ViewGroup parent) {
                    holder.setText(R.id.tv_time,itemData.getTime());
                    holder.setText(R.id.tv_number,itemData.getNumber());
                }
            });
        }else {
            // Without records, the subtitle is rewritten with a fixed count of 1 in place of
            // getAttendTime.
            setText(R.id.tv_sub_title,"期号："+indiana.getNumber()+"\n我已参与：1人次");
        }
    }



    @Override
    protected void processClick(View v) {
    }

}
