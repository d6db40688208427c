/*
 * Adds a new delivery address or edits one passed in the intent, then saves it to the server.
 * initData either fills the form from an intent extra or starts a blank address. The region is
 * picked in a ChoiceAddressDialog, whose onCallBack sets province, city and area. The title bar's
 * right button checks the fields and calls requestSetAddr. A successful save returns RESULT_OK and
 * closes the screen, so the caller learns the address was stored.
 */
package com.norvemex.purchase.activivty;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.norvemex.purchase.base.BaseActivity;
import com.norvemex.purchase.base.MyApplication;
import com.norvemex.purchase.dialog.ChoiceAddressDialog;
import com.norvemex.purchase.domain.DeliveryAddr;
import com.norvemex.purchase.network.AddOrderRequest;
import com.norvemex.purchase.network.NetworkManager;
import com.norvemex.purchase.network.ReqTag;
import com.norvemex.purchase.network.entity.DefaultMamahaoServerError;
import com.norvemex.purchase.utils.Constant;
import com.zjfx.zandehall.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditAddress extends BaseActivity implements ChoiceAddressDialog.OnForResultCallBack {
    private EditText edit_address_name;
    private EditText edit_address_phone;
    private TextView edit_address_location;
    private EditText edit_address_detail_address;
    private CheckBox edit_address_checkbox;
    /**
     * Holds the address passed in for editing, or a fresh empty one when adding.
     */
    private DeliveryAddr deliveryAddr;
    /**
     * Stays null when adding a new address, which keeps the "id" parameter out of the save
     * request.
     */
    private String deliveryAddrId;
    private TextView icon_address_location;
    /**
     * Request id given to addRequestQueue and matched again in onResponseSuccess to recognise the
     * save reply.
     */
    private final int REQUEST_ADD_ADDR=0;
    /**
     * Region parts come from the edited address or from the dialog callback. For a new address
     * they stay null until a region is picked.
     */
    private String province;
    private String city;
    private String area;
    /**
     * Form values that processClick trims and stores, and that requestSetAddr later reads.
     */
    private String name;
    private String phone;
    private String detailAddr;
    private ChoiceAddressDialog mDialog;

    @Override
    protected void initView() {
        setContentView(R.layout.edit_address);
        initTitleBar(getString(R.string.edit_address), Constant.DEFAULT_LEFT_BACK, getString(R.string.finish));
        edit_address_name = (EditText) findViewById(R.id.edit_address_name);
        edit_address_phone = (EditText) findViewById(R.id.edit_address_phone);
        edit_address_location = (TextView) findViewById(R.id.edit_address_location);
        icon_address_location=(TextView)findViewById(R.id.icon_address_location);
        edit_address_detail_address = (EditText) findViewById(R.id.edit_address_detail_address);

        edit_address_checkbox = (CheckBox) findViewById(R.id.edit_address_checkbox);
        // One dialog is built here and reused for every region pick; it returns its result to this
        // activity through onCallBack.
        mDialog=new ChoiceAddressDialog(this,R.style.dialog_re);
        mDialog.setOnForResultCallBack(this);
        edit_address_location.setOnClickListener(this);
        icon_address_location.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // A missing "deliveryAddr" extra means add mode. In that mode the "isTrue" extra sets the
        // default checkbox, and it stays unchecked if the extra is absent.
        if (getIntent().getSerializableExtra("deliveryAddr") == null) {
            deliveryAddr = new DeliveryAddr();
            title_name.setText(getString(R.string.add_address));
            // Grey text marks the location field as not yet chosen.
            edit_address_location.setTextColor(Color.parseColor("#b8b8b8"));
            edit_address_checkbox.setChecked(getIntent().getBooleanExtra("isTrue", false));
        } else {
            deliveryAddr = (DeliveryAddr) getIntent().getSerializableExtra("deliveryAddr");
            deliveryAddrId = deliveryAddr.getDeliveryAddrId();
            edit_address_name.setText(deliveryAddr.getConsignee());
            // Each setSelection call puts the cursor after the loaded text, so typing continues at
            // the end.
            edit_address_name.setSelection(deliveryAddr.getConsignee().length());
            edit_address_phone.setText(deliveryAddr.getPhone());
            edit_address_phone.setSelection(deliveryAddr.getPhone().length());
            // The parts are joined here with no separator, while onCallBack joins them with ">".
            edit_address_location.setText(deliveryAddr.getProvince() + deliveryAddr.getCity() + deliveryAddr.getArea());
            province = deliveryAddr.getProvince(); city = deliveryAddr.getCity(); area = deliveryAddr.getArea();
            edit_address_detail_address.setText(deliveryAddr.getAddrDetail());
            edit_address_detail_address.setSelection(deliveryAddr.getAddrDetail().length());

            edit_address_checkbox.setChecked(deliveryAddr.isDefault());
        }
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.bt_title_right:
                //判断是否可以添加地址
                //姓名
               name=edit_address_name.getText().toString().trim();
                // The checks run in order: name, phone, phone format, then detail. The first
                // failure shows a toast and breaks out of the switch, so no request is sent.
                if(TextUtils.isEmpty(name)){
                    showToast(getString(R.string.input_name));
                    break;
                }
                //电话
               phone=edit_address_phone.getText().toString().trim();
                if(TextUtils.isEmpty(phone)){
                    showToast(getString(R.string.input_phone));
                    break;
                }
                if(!isPhone(phone)){
                    showToast(getString(R.string.input_legal_phone));
                    break;
                }
              //详细地址
                detailAddr=edit_address_detail_address.getText().toString().trim();
                if(TextUtils.isEmpty(detailAddr)){
                    showToast(getString(R.string.input_detail_addr));
                    break;
                }
                requestSetAddr();

                break;
            case R.id.edit_address_location:
            case R.id.icon_address_location:
                mDialog.show();
                break;
        }
    }
    private void requestSetAddr(){
        showProgressBar(null);
        AddOrderRequest<DefaultMamahaoServerError> req=new AddOrderRequest<>(context,"",this);
        req.setParam("apiCode","_set_receipt_001");
        req.setParam("username",name);
        req.setParam("phone",phone);
        req.setParam("province",province);
        req.setParam("city",city);
        req.setParam("area",area);
        req.setParam("address",detailAddr);
        // A checked box sends "1"; an unchecked box sends "2".
        req.setParam("isdefault",edit_address_checkbox.isChecked()?"1":"2");
        // Only an edited address carries its id.
        if(!TextUtils.isEmpty(deliveryAddrId)){
            req.setParam("id",deliveryAddrId);
        }
        req.setParam("userToken",MyApplication.getInstance().getUserToken());
        // The token is built from the parameters set so far, so this call must come after all of
        // them; a parameter added later would not enter the token.
        String token=NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token",token);
        addRequestQueue(req,REQUEST_ADD_ADDR,new ReqTag.Builder().handleSimpleRes(true));


    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        switch (tag.getReqId()){
            case REQUEST_ADD_ADDR:
                // RESULT_OK tells the screen that started this one that the save succeeded.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * 判断手机是否合法
     */
    private boolean isPhone(String phone){
        // The pattern is an optional leading 0, then 1, then exactly ten digits. For example,
        // "12345678901" matches and "012345678901" also matches, but "1234567890" fails because
        // only nine digits follow the 1.
        String regex="^0?1[0-9]{10}$";
        Pattern pattern=Pattern.compile(regex);
        Matcher matcher=pattern.matcher(phone);
        return  matcher.matches();
    }

    @Override
    public void onCallBack(boolean isSucced, String province, String city, String area) {
        // When isSucced is false, the earlier region and its text are kept. Otherwise each part is
        // trimmed and shown as "province>city>area".
        if(isSucced){
            this.province=province.trim();
            this.city=city.trim();
            this.area=area.trim();
            edit_address_location.setText(this.province+">"+this.city+">"+this.area);
        }
    }
}
