/*
 * Shows the signed-in user's distribution details: a header for the parent account and a list of
 * linked accounts. initView sets the layout and title, and initData starts requestDatas, which
 * sends a signed request under the id REQUEST_DATAS. The success path passes the parsed
 * FenxiaoInfo to setDatas. The failure path passes an empty FenxiaoInfo to setDatas, so both paths
 * end in the same rendering code and a failed request shows the empty-list view.
 */
package com.norvemex.purchase.activivty;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.norvemex.purchase.adapter.BaseViewHolder;
import com.norvemex.purchase.adapter.CommonAdapter;
import com.norvemex.purchase.base.BaseActivity;
import com.norvemex.purchase.base.MyApplication;
import com.norvemex.purchase.domain.FenxiaoData;
import com.norvemex.purchase.network.AbstractRequest;
import com.norvemex.purchase.network.BeanRequest;
import com.norvemex.purchase.network.NetworkManager;
import com.norvemex.purchase.network.ReqTag;
import com.norvemex.purchase.network.entity.MamaHaoServerError;
import com.norvemex.purchase.utils.Constant;
import com.norvemex.purchase.utils.ImageUtils;
import com.zjfx.zandehall.R;

import java.util.List;

public class MyfenxiaoActivity extends BaseActivity {

    private final int REQUEST_DATAS = 0;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_fenxiao);
        initTitleBar("我的分销", Constant.DEFAULT_LEFT_BACK, null);
    }

    @Override
    protected void initData() {
        requestDatas();
    }

    private void requestDatas(){
        showProgressBar(null);
        // The response body is parsed into a FenxiaoInfo instance, so onResponseSuccess can cast
        // its data to that type.
        BeanRequest<FenxiaoInfo, MamaHaoServerError> req = new BeanRequest<FenxiaoInfo, MamaHaoServerError>(context, "", this, FenxiaoInfo.class);
        req.setParam("apiCode", "_distributionlist_001");
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        // The token is built from the parameters present at this moment, so apiCode and userToken
        // must be set before this call and token after it.
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        addRequestQueue(req, REQUEST_DATAS, new ReqTag.Builder().handleSimpleRes(true));
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data){
        super.onResponseSuccess(tag, data);
        switch (tag.getReqId()){
            case REQUEST_DATAS:
                setDatas((FenxiaoInfo) data);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
        super.onResponseFailure(tag, error, clientError);

        // An empty FenxiaoInfo has a null parent and a null list, so setDatas leaves the header at
        // its layout defaults and switches to the empty view.
        setDatas(new FenxiaoInfo());
    }

    private void setDatas(FenxiaoInfo data){
        DisplayImageOptions imageOptions = ImageUtils.getImageOptions(R.drawable.mmq_ic_weidenglu);
        // The header is filled only when a parent exists and its mobile is non-empty; a parent
        // with only a nickname is not shown.
        if(data.getParent_info() != null && !TextUtils.isEmpty(data.getParent_info().getMobile())){
            setText(R.id.tv_name, data.getParent_info().getNickname());
            setText(R.id.tv_phone, data.getParent_info().getMobile());
            showImage(data.getParent_info().getAvatar_url(), findImageView(R.id.iv_icon), imageOptions);
        }

        ListView listview = (ListView) findViewById(R.id.listview);
        // A null or zero-size list takes the else branch, which hides the list and shows view_c
        // instead of setting an adapter.
        if(data.getRem_list() != null && data.getRem_list().size() > 0) {
            listview.setAdapter(new CommonAdapter<FenxiaoData>(context, data.getRem_list(), R.layout.item_fenxiao) {
                @Override
                public void convert(BaseViewHolder holder, final FenxiaoData data, int pos, ViewGroup parent) {
                    holder.setImageByUrl(R.id.iv_icon, data.getAvatar_url());
                    holder.setText(R.id.tv_name, data.getNickname());
                    holder.setText(R.id.tv_phone, data.getMobile());
                }
            });
        } else {
            listview.setVisibility(View.GONE);
            findViewById(R.id.view_c).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void processClick(View v) {

    }



    /**
     * Response model: parent_info feeds the header and rem_list feeds the list rows, and either
     * may be null, which setDatas checks.
     */
    public class FenxiaoInfo{
        private FenxiaoData parent_info;
        private List<FenxiaoData> rem_list;

        public FenxiaoData getParent_info() {
            return parent_info;
        }

        public void setParent_info(FenxiaoData parent_info) {
            this.parent_info = parent_info;
        }

        public List<FenxiaoData> getRem_list() {
            return rem_list;
        }

        public void setRem_list(List<FenxiaoData> rem_list) {
            this.rem_list = rem_list;
        }
    }
}
