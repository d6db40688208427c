/*
 * Lists the signed-in user's delivery addresses from the server and lets them choose, edit, delete
 * or make one the default. initView reads isManager (true when the extra is absent) to pick
 * between management mode, where tapping a row opens the editor, and choose mode, where it returns
 * that address to the caller. initData binds the adapter to the shared addrs list and fires the
 * list request. Adapter clicks store the target address in a field before queuing a request, and
 * onResponseSuccess reads that field back, matched by request id. Any RESULT_OK from the editor
 * reloads the whole list.
 */
package com.norvemex.purchase.activivty;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.norvemex.purchase.adapter.BaseViewHolder;
import com.norvemex.purchase.adapter.CommonAdapter;
import com.norvemex.purchase.base.BaseActivity;
import com.norvemex.purchase.base.MyApplication;
import com.norvemex.purchase.dialog.YesOrNoDialog;
import com.norvemex.purchase.dialog.YesOrNoDialogEntity;
import com.norvemex.purchase.domain.DeliveryAddr;
import com.norvemex.purchase.network.AbstractRequest;
import com.norvemex.purchase.network.AddOrderRequest;
import com.norvemex.purchase.network.JsonElementRequest;
import com.norvemex.purchase.network.NetworkManager;
import com.norvemex.purchase.network.PureListRequest;
import com.norvemex.purchase.network.ReqTag;
import com.norvemex.purchase.network.entity.DefaultMamahaoServerError;
import com.norvemex.purchase.network.entity.MamaHaoServerError;
import com.norvemex.purchase.utils.Constant;
import com.norvemex.purchase.widget.MyCheckBox;
import com.zjfx.zandehall.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 收货地址
 *
 */
public class ConfirmAddress extends BaseActivity {

    private Intent intent;
    private ListView listview;

    /**
     * Row whose checkbox was tapped; it is marked default only after the server confirms.
     */
    private DeliveryAddr currentDefaultAddr;
    private String choosedAddrId = "";//当前使用的地址ID

    private List<DeliveryAddr> addrs;

    private MyAdapter adapter;

    /**
     * Address currently flagged default locally; it is reset to "0" when another address becomes
     * default.
     */
    private DeliveryAddr lastDefaultAddr;
    /**
     * Kept in a field so the dialog callback and the success handler act on the same address; a
     * second delete before the reply overwrites it.
     */
    private DeliveryAddr currentDeleteAddr;
    /**
     * Set once an edit is opened, so endPage hands the caller the possibly changed chosen address.
     */
    private boolean changeAddr;
    private boolean isManager=false;

    private class MyAdapter extends CommonAdapter<DeliveryAddr> {

        public MyAdapter() {
            // Binds to the addrs object itself, so initData must create addrs first; setListDatas
            // refills this same list in place to keep the adapter in sync.
            super(ConfirmAddress.this.context, ConfirmAddress.this.addrs, R.layout.confirm_address_list_item);
        }

        @Override
        public void convert(BaseViewHolder holder, DeliveryAddr itemData,int position,ViewGroup parent) {
            holder.setText(R.id.tv_user_name, getString(R.string.receive_name) + itemData.getConsignee());
            holder.setText(R.id.tv_user_phone, itemData.getPhone());
            holder.setText(R.id.tv_address, itemData.getProvince()+" "+itemData.getCity()+" "+itemData.getArea()+"\n"+itemData.getAddrDetail());
            addClickListener(holder.getView(R.id.confirm_address_clicked_rl), position);
            MyCheckBox checkbox = (MyCheckBox) holder.getView(R.id.checkbox);
            if (itemData.isDefault()) {
                // Also recorded when the list loads, so it holds even before this row is drawn.
                lastDefaultAddr = itemData;
                checkbox.setIsChecked(true);
            } else {
                checkbox.setIsChecked(false);
            }
            addClickListener(checkbox, position);
            // Marks only the row whose id equals the id passed in as choosedAddrId.
            if(itemData.getDeliveryAddrId().equals(choosedAddrId)){
                holder.getView(R.id.iv_choosed).setVisibility(View.VISIBLE);
            }else{
                holder.getView(R.id.iv_choosed).setVisibility(View.INVISIBLE);
            }
            addClickListener(holder.getView(R.id.bt_edit), position);
            addClickListener(holder.getView(R.id.bt_delete), position);
        }

        @Override
        public void processClick(int viewId, final DeliveryAddr itemData) {
            super.processClick(viewId, itemData);
            Bundle b;
            switch (viewId) {
                case R.id.confirm_address_clicked_rl:
                    if(isManager){
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("deliveryAddr", itemData);
                        // Management mode: the row opens the editor with request code 100, and a
                        // RESULT_OK reply triggers a reload.
                        startActivityForResult(new Intent(ConfirmAddress.this.context, EditAddress.class).putExtras(bundle), 100);
                    }else{
                        // Choose mode: clears the order screen's deleted-selection flag and
                        // returns the tapped address with result code 100, not RESULT_OK.
                        ConfirmOrderActivivty.deleSelAddr =false;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("deliveryAddr", itemData);
                        setResult(100, intent.putExtras(bundle));
                        finish();
                    }
                    break;
                case R.id.bt_edit:
                    changeAddr = true;
                    b = new Bundle();
                    b.putSerializable("deliveryAddr", itemData);
                    startActivityForResult(new Intent(ConfirmAddress.this.context, EditAddress.class).putExtras(b), 100);
                    break;
                case R.id.checkbox:
                    // Tapping the box of the address that is already default sends no request.
                    if (!itemData.isDefault()) {
                        currentDefaultAddr = itemData;
                        requestSetDefault(itemData.getDeliveryAddrId());
                    }
                    break;
                case R.id.bt_delete:
                    currentDeleteAddr = itemData;
                    new YesOrNoDialog(ConfirmAddress.this.context, new YesOrNoDialogEntity(getString(R.string.alert_del_confirm), getString(R.string.cancel), getString(R.string.ok)), new YesOrNoDialog.OnYesOrNoDialogClickListener() {
                        @Override
                        public void onYesOrNoDialogClick(YesOrNoDialog.YesOrNoType yesOrNoType) {
                            switch (yesOrNoType) {
                                case BtnOk:
                                    requestDeleteAddr(currentDeleteAddr.getDeliveryAddrId());
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).show();
                    break;
            }
        }
    }

    /**
     * Used as ReqTag ids so onResponseSuccess can tell which reply arrived.
     */
    private final int REQUEST_ADDR_DATAS = 0;
    private final int REQUEST_SET_DEFAULT = 1;
    private final int REQUEST_DELETE_ADDR = 2;

    @Override
    protected void initView() {
        setContentView(R.layout.confirm_address);
        // Missing extra means management mode and the "my address" title.
        isManager=getIntent().getBooleanExtra("isManager",true);
        initTitleBar(isManager?getString(R.string.my_address):getString(R.string.choose_addr), Constant.DEFAULT_LEFT_BACK, getString(R.string.add));
        listview = (ListView) findViewById(R.id.listview);
    }

    @Override
    protected void initData() {
        if(getIntent()!=null){
            intent=getIntent();
            // Without this extra choosedAddrId stays empty and endPage returns nothing.
            if(intent.getStringExtra("choosedAddrId")!=null){
                choosedAddrId=intent.getStringExtra("choosedAddrId");
            }
        }
        addrs = new ArrayList<>();
        adapter = new MyAdapter();
        listview.setAdapter(adapter);
        requestAddrDatas();
    }

    /**
     * 请求地址列表
     */
    private void requestAddrDatas() {
        showProgressBar(null);
        PureListRequest<DeliveryAddr, MamaHaoServerError> req = new PureListRequest<>(context, "", this, DeliveryAddr.class);
        req.setParam("apiCode", "_receipt_001");
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        // The token is computed over the parameters set so far, so it must be added after all
        // other parameters.
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token",token);
        // Only the list request asks the base class to handle network errors; the set-default and
        // delete requests do not.
        addRequestQueue(req, REQUEST_ADDR_DATAS, new ReqTag.Builder().handleSimpleRes(true).handleNetworkError(true));
    }

    /**
     * 设置默认地址
     *
     */
    private void requestSetDefault(String address_id) {
        showProgressBar(null);
        JsonElementRequest<DefaultMamahaoServerError> req = new JsonElementRequest<>(context, "", this);
        req.setParam("apiCode", "_change_default_receipt_001");
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        req.setParam("id", address_id);
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token",token);
        addRequestQueue(req, REQUEST_SET_DEFAULT, new ReqTag.Builder().handleSimpleRes(true));
    }

    private void requestDeleteAddr(String address_id) {
        showProgressBar(null);
        AddOrderRequest<DefaultMamahaoServerError> req = new AddOrderRequest<>(context, "", this);
        req.setParam("apiCode", "_delete_receipt_001");
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        req.setParam("id", address_id);
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token",token);
        addRequestQueue(req, REQUEST_DELETE_ADDR, new ReqTag.Builder().handleSimpleRes(true));
    }


    @Override
    protected void onResponseSuccess(ReqTag tag, Object result) {
        super.onResponseSuccess(tag, result);
        switch (tag.getReqId()) {
            case REQUEST_ADDR_DATAS:
                // A null or empty list shows the blank page, whose button opens the editor for a
                // first address.
                if(result!=null&&((List<DeliveryAddr>) result).size()>0){
                    setListDatas((List<DeliveryAddr>) result);
                }else{
                    showBlankPage(null, R.drawable.img_error_page_location, getString(R.string.not_address), getString(R.string.now_add_address),-1);
                }
                break;
            case REQUEST_SET_DEFAULT:
                // Example: A is default and B's box is tapped; on success A becomes "0", B becomes
                // "1" and B is remembered as the default.
                if (lastDefaultAddr != null) {
                    lastDefaultAddr.setDefault("0");
                }
                currentDefaultAddr.setDefault("1");
                lastDefaultAddr = currentDefaultAddr;
                adapter.notifyDataSetChanged();
                break;
            case REQUEST_DELETE_ADDR:
                // Forgetting the deleted default keeps a later set-default from modifying a
                // removed object.
                if (currentDeleteAddr.isDefault()) {
                    lastDefaultAddr=null;
                }
                // Raises the order screen's static flag when the address that screen had selected
                // is the one deleted.
                if(currentDeleteAddr.getDeliveryAddrId().equals(choosedAddrId)){
                    ConfirmOrderActivivty.deleSelAddr=true;
                }
                addrs.remove(currentDeleteAddr);
                adapter.notifyDataSetChanged();
                // Deleting the last address switches to the blank page without asking the server
                // again.
                if(addrs.size()==0){
                    showBlankPage(null, R.drawable.img_error_page_location, getString(R.string.not_address), getString(R.string.now_add_address),-1);
                }
                break;
        }
    }

    @Override
    protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError cError) {
        super.onResponseFailure(tag, error, cError);
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void reQueryHttp() {
        super.reQueryHttp();
        requestAddrDatas();
    }

    /**
     * Rebuilds lastDefaultAddr from scratch; if several entries are flagged default, the last one
     * in list order wins.
     */
    private void setListDatas(List<DeliveryAddr> result) {
        if (result != null && result.size() > 0) {
            addrs.clear();
            addrs.addAll(result);
            lastDefaultAddr = null;
            for (DeliveryAddr addr : addrs) {
                if (addr.isDefault()) {
                    lastDefaultAddr = addr;
                }
            }
            adapter.notifyDataSetChanged();
            hideBlankPage(null);
        } else {
            addrs.clear();
            adapter.notifyDataSetChanged();
            showBlankPage(null, R.drawable.img_error_page_location, getString(R.string.not_address), getString(R.string.now_add_address),-1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK from the editor reloads the full list instead of patching the edited
        // entry.
        if (resultCode == RESULT_OK) {
            requestAddrDatas();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_title_right:
            case R.id.common_blank_page_bt:
                // isTrue is true when there are no addresses yet, so the editor knows this is the
                // first one.
                startActivityForResult(new Intent(this, EditAddress.class).putExtra("isTrue", addrs == null || addrs.size() == 0), 100);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.bt_title_left:
                endPage();
                break;
            case R.id.common_error_page_bt:
                refreshHttp(null);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        endPage();
    }

    /**
     * Finishes with no result unless an edit was opened; then it looks up choosedAddrId in the
     * reloaded list and returns that entry with code 100, and if the address is gone no result is
     * set.
     */
    private void endPage(){
        if (!changeAddr) {
            finish();
        } else {
            if (!TextUtils.isEmpty(choosedAddrId)) {
                DeliveryAddr tempAddr;
                Iterator<DeliveryAddr> iterator = addrs.iterator();
                while (iterator.hasNext()) {
                    tempAddr = iterator.next();
                    if (tempAddr.getDeliveryAddrId().equals(choosedAddrId)){
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("deliveryAddr", tempAddr);
                        setResult(100, intent.putExtras(bundle));
                        break;
                    }
                }
            }
            finish();
        }
    }
}
