/*
 * Runs the order-confirmation screen: it reads the selected goods and mode from the launching
 * Intent, shows them, and submits the order. Once the user is logged in, it runs a request chain:
 * default address, then postage, then the user's point and gold balances. setPrice and the
 * discount view then turn those results into the amount due. The shared flag field picks the mode:
 * 1 for money, 2 for points, 3 for draw. In money mode a created order goes to payment; in the
 * other modes it counts as paid at once. The pay callbacks then close the other screens and open
 * an order list.
 */
package com.norvemex.purchase.activivty;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.norvemex.purchase.adapter.BaseViewHolder;
import com.norvemex.purchase.adapter.CommonAdapter;
import com.norvemex.purchase.base.MyApplication;
import com.norvemex.purchase.client.PurchaseApi;
import com.norvemex.purchase.domain.ConfirmOrderData;
import com.norvemex.purchase.domain.CountData;
import com.norvemex.purchase.domain.DeliveryAddr;
import com.norvemex.purchase.domain.PayInfo;
import com.norvemex.purchase.domain.ShoppingCartGoods;
import com.norvemex.purchase.fragment.MyFragment;
import com.norvemex.purchase.fragment.ShoppingCartFragment;
import com.norvemex.purchase.network.AbstractRequest;
import com.norvemex.purchase.network.AddOrderRequest;
import com.norvemex.purchase.network.BeanRequest;
import com.norvemex.purchase.network.JsonElementRequest;
import com.norvemex.purchase.network.NetworkManager;
import com.norvemex.purchase.network.ReqTag;
import com.norvemex.purchase.network.entity.DefaultMamahaoServerError;
import com.norvemex.purchase.network.entity.MamaHaoServerError;
import com.norvemex.purchase.utils.AppManager;
import com.norvemex.purchase.utils.ArithmeticUtil;
import com.norvemex.purchase.utils.CommonUtils;
import com.norvemex.purchase.utils.Constant;
import com.norvemex.purchase.utils.ImageUtils;
import com.norvemex.purchase.widget.DisCountView;
import com.zjfx.zandehall.R;

import java.math.BigDecimal;
import java.util.List;

/**
 * 确认订单
 */
public class ConfirmOrderActivivty extends PayActivity{

    private static final String TAG="ConfirmOrderActivivty";
    /**
     * 限制一次购买的个数
     */
    private int takeLimit;
    /**
     * 播豆抵用
     */
    protected DisCountView view_use_madou;

    /**
     * Static, so it is shared across instances; onResume reads it first and resets it to false,
     * then clears deliveryAddrId and the address block so the user must choose again.
     */
    public static boolean deleSelAddr = false;//是不删除了地址
    /**
     * Order taken from the "orderDatas" extra; its selected goods feed the list, goodsIds and
     * good_info, and its price is rewritten by setPrice and changeNum.
     */
    private ConfirmOrderData orderData;

    /**
     * Balances from the user-info request; it stays null until REQUEST_COUNTS succeeds, which is
     * why changeNum checks it before reading gold.
     */
    private CountData countData;
    private CommonAdapter<ShoppingCartGoods> adapter;
    private String order_no;
    /**
     * Set only in setPrice as goods price plus fee, e.g. 20.0 + 5.0 = 25.0; its integer part caps
     * limit.
     */
    private float price;//商品总价格和运费
    
    /**
     * Reused buffer: requestCreateOrder empties it with setLength(0) before each build, so a
     * second submit does not append to the first.
     */
    StringBuffer payString=new StringBuffer();

    /**
     * 0 before any resume, 1 after the login screen was opened, 2 once data is loaded; onResume
     * uses it so loading runs once and a return from login while still logged out closes the
     * screen.
     */
    private int resumeOperate = 0;

    /**
     * Amount handed to PayInfo; setPrice keeps it at least 0.01, and it does not change it in
     * points mode (flag 2).
     */
    private float countPrice;//实付
    /**
     * Starts from the "fee" extra and is replaced by the postage response; if the postage request
     * fails, the extra value stays.
     */
    private float fee;//运费

    private TextView edit_text;//留言
    private   String order_info;
    private final int REQUEST_CODE_GET_ADDR = 200;
    private final int REQUEST_CODE_COUPONS = 300;

    /**
     * Every request is queued with this tag, and both response callbacks ignore responses whose
     * tag differs.
     */
    private final String REQUEST_TAG = "ConfirmOrder";
    private final int REQUEST_USER_ADDR = 0;//请求地址信息
    private final int REQUEST_CREATE_ORDER = 1;//请求生成订单
    private final int REQUEST_FEE = 2;//请求运费

    /**
     * The load chain runs ids 0, 2 and 4 in that order; 1 is the order submit.
     */
    private final int REQUEST_COUNTS = 4;//请求所有数量

    /**
     * Raw form of the "flag" extra; requestCreateOrder compares it with the string "1", so a
     * missing extra (null) takes the multi-item good_info branch even though flag becomes 1.
     */
    String type;//1是ceshi2是yuehui，3是今日外卖
    /**
     * Written by the adapter's convert in money mode; it holds the card id of the last row bound
     * and is read by the single-item good_info branch.
     */
    private String goods_id;//
    private int goods_count;//

    /**
     * Chosen address id; when empty, submission is refused and setUserAddrInfo shows the blank
     * placeholder.
     */
    protected String deliveryAddrId;
    /**
     * Province of the chosen address; requestFee falls back to the PurchaseApi address when it is
     * empty and sends it without its last character.
     */
    private String province;

    /**
     * Unit price in points, shown on flag 3 rows and used for every total computed in changeNum.
     */
    private int takePrice;//外卖的价格
    /**
     * Comma-joined card ids of the selected goods, built once in initReqData and sent as goodid to
     * the postage request.
     */
    private  String goodsIds;

    /**
     * Only wires the views; data loading waits for onResume so that login can be checked first.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.confirm_order_activity);
        initTitleBar(

            getString(R.string.confirm_order),

            Constant.DEFAULT_LEFT_BACK,

            null
        );
        // Holds the buyer note; requestCreateOrder reads the same view again by id.
        edit_text=(EditText)findViewById(R.id.edit_text);
        view_use_madou = (DisCountView) findViewById(R.id.view_use_madou);
        // The listener is set here and again in initReqData; both clicks reach processClick.
        bt_ok=(Button)findViewById(R.id.bt_ok);
        bt_ok.setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The id is cleared before the call, so setUserAddrInfo(null) takes its empty-id branch.
        if (deleSelAddr) {
            deleSelAddr = false;
            deliveryAddrId = null;
            setUserAddrInfo(null);
        }

        // On the first resume while logged out the login screen opens; a later resume while still
        // logged out means the user left login, so the screen closes.
        if (!MyApplication.getInstance().isUserLogin()) {
            if (resumeOperate == 0) {
                jumpToNextActivity(LoginActivity.class, false);
            } else {
                finish();
            }
            resumeOperate++;
        } else if (resumeOperate == 0 || resumeOperate == 1) {
            resumeOperate = 2;//判断是否是登录之后回调
            initReqData();
            requestUserAddr();
        }
    }

    private  int flag=1;
    /**
     * Reads the intent extras and fills the goods list and price label; it must run before
     * requestUserAddr, because the request chain reads orderData and goodsIds.
     */
    private void initReqData() {
        orderData= (ConfirmOrderData) getIntent().getSerializableExtra("orderDatas");
        // String.valueOf accepts both forms, so "1" and 1 both give flag 1; a missing extra gives
        // flag 1 with a null type.
        Object mode = getIntent().getExtras().get("flag");//调用者传String("1")或int(3)
        type = mode == null ? null : String.valueOf(mode);
        flag = type == null ? 1 : Integer.parseInt(type);
        takePrice = getIntentExtra("takePrice", 0);
        takeLimit = getIntentExtra("takeLimit", 0);
        fee=getIntentExtra("fee", 0);
        setGoodsLists(orderData.getSeledData());
        StringBuilder goods_ids=new StringBuilder();
        // Each id gets a leading comma that substring(1) removes, e.g. ids a and b give ",a,b" and
        // then "a,b"; this needs at least one selected item.
        for (ShoppingCartGoods shoppingCartGoods : orderData.getSeledData()) {
            goods_ids.append(","+shoppingCartGoods.getCrad_id());
        }
        goodsIds= goods_ids.substring(1);//id组合字符串
        // Points and draw modes show the price as a whole number of points, e.g. 120.0 shows as
        // 120积分; money mode formats it as a price.
        if (flag!=1){
            findTextView(R.id.tv_goods_price).setText((int)orderData.getPrice() + "积分");
        }else {
            findTextView(R.id.tv_goods_price).setText(CommonUtils.getPriceFormat(orderData.getPrice()));
        }
        findViewById(R.id.bt_ok).setOnClickListener(this);
        findViewById(R.id.view_user_addr).setOnClickListener(this);
        // Shows the empty address state until the address response arrives.
        setUserAddrInfo(null);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {

            case R.id.bt_ok:
                if (TextUtils.isEmpty(deliveryAddrId)) {
                    showToast(getString(R.string.please_choose_addr));
                }else if ( flag==2&&countData.getIntegral()<orderData.getPrice()){
                    showToast("很抱歉，您的积分不足，无法购买");
                }
                else {
                    requestCreateOrder();
                }
                break;

            case R.id.view_user_addr:

                // Passes the current id to the picker; the result comes back in onActivityResult
                // under REQUEST_CODE_GET_ADDR.
                startActivityForResult(new Intent(
                    this, ConfirmAddress.class

                ).putExtra(
                     "choosedAddrId", deliveryAddrId

                ).putExtra(

                    "isManager", false

                ), REQUEST_CODE_GET_ADDR);
                break;
            default:
                break;
        }
    }

    /**
     * Last step of the load chain; its response sets countData and configures the discount view.
     */
    private void requestCounts() {
        BeanRequest<CountData, DefaultMamahaoServerError> req = new BeanRequest<CountData, DefaultMamahaoServerError>(
                context, "", this, CountData.class, false
        );
        req.setParam("apiCode", "_user_info_001");
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        // The token is computed over the params already set, so it must be added after every other
        // param.
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        addRequestQueue(req, REQUEST_COUNTS, new ReqTag.Builder().tag(
                REQUEST_TAG
        ));
    }


    /**
     * 获取默认收获地址
     */
    private void requestUserAddr() {
        // Starts the load chain; both success and failure of this request lead to requestFee,
        // which leads to requestCounts.
        showProgressBar(null);
        BeanRequest<DeliveryAddr, DefaultMamahaoServerError> req = new BeanRequest<DeliveryAddr, DefaultMamahaoServerError>(

            context, "", this, DeliveryAddr.class, false

        );
        req.setParam("apiCode", "_default_receipt_001");
        req.setParam("userToken", MyApplication.getInstance().getUserToken());

        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);

        addRequestQueue(req, REQUEST_USER_ADDR, new ReqTag.Builder().tag(
             REQUEST_TAG
        ));
    }

    /**
     * 创建订单
     */
    private void requestCreateOrder() {
        showProgressBar(null);
        // The flag is raised before the request is sent, so it is set even when the order fails.
        MyFragment.orderCountChange = true;//通知我的界面的数量同步
        AddOrderRequest<DefaultMamahaoServerError> req = new AddOrderRequest<DefaultMamahaoServerError>(
            context, "", this
        );

        req.setParam("apiCode", "_order_001");//接口ID
        req.setParam("userToken", MyApplication.getInstance().getUserToken());//客户唯一标识
        req.setParam("receipt_id", deliveryAddrId);//收货人id
        // The note is set here and overwritten below with the trimmed text when the box is not
        // empty; both read the same view.
        req.setParam("note", edit_text.getText().toString());//备注
        req.setParam("type", String.valueOf(flag));//1 money, 2 points, 3 draw
        // Every selected item is written as id#count, comma-separated, and the trailing comma is
        // then cut off, e.g. (a,2),(b,1) gives a#2,b#1.
        if (!"1".equals(type)) {
            payString.setLength(0);
            for (int i = 0; i < orderData.getSeledData().size(); i++) {//拼接id和数量
                payString.append(orderData.getSeledData().get(i).getCrad_id() + "#" + orderData.getSeledData().get(i).getCount() + ",");
            }
            req.setParam("good_info", payString.substring(0, payString.length() - 1));
            Log.e(TAG, "requestCreateOrder: " + payString.substring(0, payString.length() - 1));
        } else {
            // Uses only the id and count the adapter stored from the last money row it bound.
            req.setParam("good_info", goods_id + "#" + goods_count);//id和数量
            Log.e(TAG, "requestCreateOrder: " + goods_id + "#" + goods_count);
        }

        CharSequence text = findTextView(R.id.edit_text).getText();
        if (!TextUtils.isEmpty(text)) {
            req.setParam("note", text.toString().trim());//买家留言
        }
        // Points orders send no gold discount; for the other modes the value is the amount the
        // discount view currently subtracts in setPrice.
        if (flag != 2) {// the gold discount that setPrice takes off
            req.setParam("gold_discount", String.valueOf(view_use_madou.getDiscountMoney()));//金币抵用
        }

        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);

        addRequestQueue(req, REQUEST_CREATE_ORDER, new ReqTag.Builder().handleSimpleRes(true).tag(
                REQUEST_TAG
        ));
    }

    /**
     * 计算运费
     */
    private void requestFee() {
        showProgressBar(null);
        JsonElementRequest<DefaultMamahaoServerError> req = new JsonElementRequest<DefaultMamahaoServerError>(
            context, "", this

        );
        req.setParam("apiCode", "_postage_001");
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        req.setParam("goodid",  goodsIds);
        if (TextUtils.isEmpty(province)) {
            // Without a province from either response, the address held by PurchaseApi supplies
            // one.
            province = PurchaseApi.getInstance().getDeliveryAddr().getProvince();
        }
        // The province is sent with its final character removed.
        req.setParam("province", province.substring(0, province.length() - 1));
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);

        addRequestQueue(req, REQUEST_FEE, new ReqTag.Builder().tag(
                REQUEST_TAG
        ));
    }


    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        if (REQUEST_TAG.equals(tag.getTag())) {
            switch (tag.getReqId()) {
                case REQUEST_USER_ADDR://0
                    // A successful address sets the id and province used later, then continues the
                    // chain with the postage request.
                    deliveryAddrId = ((DeliveryAddr) data).getDeliveryAddrId();
                    province = ((DeliveryAddr) data).getProvince();
                    setUserAddrInfo((DeliveryAddr) data);
                    requestFee();
                    Log.e(TAG, "onResponseSuccess:-----------成功获取收货地址-------------- ");
                    break;
                case REQUEST_CREATE_ORDER://1
                    MyFragment.orderInfoChange = true;//通知我的页面有变化
                    // The response body is a plain JSON string holding the order number.
                    order_no = ((JsonElement) data).getAsString();
                    Log.e(TAG, "onResponseSuccess: "+data.toString());
                    // payWay is the inherited field and is passed on unchanged.
                    if (flag != 1) {//积分、夺宝：下单时已用积分付清
                        onPaySuccess(payWay);
                        break;
                    }
                    // The payment amount is the amount shown (countPrice). The order number comes
                    // from the response body as a plain string.
                    payInfo = new PayInfo(order_no,countPrice);//发起支付服务
                    startPay(payInfo);//发起支付服务
                    Log.e(TAG, "onResponseSuccess: ------------创建订单成功-------------------"+data.toString());
                    break;
                case REQUEST_FEE://2
                    // Postage replaces the fee from the extra before the balances are fetched, so
                    // the setPrice call after them sees it.
                    fee = ((JsonElement) data).getAsJsonObject().get("postage").getAsFloat();
                    requestCounts();
                    break;
                case REQUEST_COUNTS://4
                    countData = (CountData) data;
                    // setPrice runs before limit is computed, so price already includes the new
                    // fee.
                    setPrice();
                    // directOrder defaults to true; with it set and a non-money mode, the gold
                    // branch below is skipped, and flag 3 stops here without showing the discount
                    // view.
                    if (getIntentExtra("directOrder", true) && flag!=1) {
                        if (flag==2){//积分逻辑
                            try {
                                // If reading the balance throws, limit keeps its previous value,
                                // which is 0 at first.
                                limit=countData.getIntegral();
                            } catch (Exception e) {
                            }

                            // e.g. 500 points against a price of 38.5 gives a limit of 38.
                            limit= Math.min(limit, (int) price);//限制最大积分为商品总额

                                            // Too few points greys the button and shows the
                                            // warning text; processClick refuses the order on the
                                            // same comparison.
                                            if (countData.getIntegral()<price){
                                                findTextView(R.id.bt_ok).setBackgroundResource(R.drawable.bt_bottom_gray_normal);
                                                findTextView(R.id.bt_ok).setTextColor(Color.parseColor("#ffffff"));
                                                TextView tv_take_risk = findTextView(R.id.tv_take_risk);
                                                tv_take_risk.setVisibility(View.VISIBLE);
                                                tv_take_risk.setText("积分不足，无法完成购买");}

                               view_use_madou.setVisibility(View.VISIBLE);
                               view_use_madou.setUnabled(1, limit,true);
                        }
                        break;
                    }
                    // Money mode, or directOrder false: gold can be used as a discount.
                    try {
                        limit = countData.getGold();
                    } catch (Exception e) {
                    }


                    // Capped at the integer part of price, e.g. 12 gold against 25.9 gives 12, and
                    // against 8.4 gives 8.
                    limit = Math.min(limit, (int) price);
                    // With no usable gold the view keeps its layout visibility and gets no
                    // listener.
                    if (limit > 0) {
                        view_use_madou.setVisibility(View.VISIBLE);
                        view_use_madou.configParams(0, false, limit, new DisCountView.OnDisCountChangeListener() {
                            @Override
                            public void onStateChange(boolean isOpen) {
                                view_use_madou.setStateChange(isOpen, limit);
                            }

                            @Override
                            public void onNumChange() {
                                // Each change of the chosen amount recomputes countPrice and the
                                // paid label.
                                setPrice();
                            }
                        });
                    }

                    break;
            }
        }
    }

    private void setPrice() {
        // A price of 0 or below becomes 0.01, and that value is also stored back into orderData.
        if (orderData.getPrice() <= 0) {//如果出现小于零如零点几的钱的话就就按一分钱计算
            orderData.setPrice(0.01f);
        }
        // e.g. goods 20.0 and fee 5.0 give 25.0.
        price = orderData.getPrice() + fee;//总价+运费
        findTextView(R.id.tv_fee).setText(CommonUtils.getPriceFormat(fee));
        // In points mode countPrice keeps its old value; otherwise, with price 25.0 and a discount
        // of 3, it becomes 22.0.
        if (flag!=2){countPrice = price - (float) view_use_madou.getDiscountMoney();//实付
    }

        // A discount of 30 against 25.0 gives -5.0, which is raised to 0.01.
        if (countPrice <= 0) {//零点几与0.01元时价格一样
            countPrice = 0.01f;
        }
        // Non-money modes show the goods price in points without the fee; money mode shows
        // countPrice.
        findTextView(R.id.tv_account).setText(flag != 1 ? (int) orderData.getPrice() + "积分" : CommonUtils.getPriceFormat(countPrice));//实付
    }

    @Override
    protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
        super.onResponseFailure(tag, error, clientError);
        if (REQUEST_TAG.equals(tag.getTag())) {
            switch (tag.getReqId()) {
                // Without an address the chain still continues, and requestFee falls back to the
                // PurchaseApi address for the province.
                case REQUEST_USER_ADDR:
                    Log.e(TAG, "onResponseFailure: ----获取地址失败" );
                    deliveryAddrId = null;
                    setUserAddrInfo(null);
                    requestFee();
                    break;
                // Nothing else is reset here; payString is rebuilt on the next submit.
                case REQUEST_CREATE_ORDER:
                    Log.e(TAG, "onResponseFailure: ------------创建订单失败---------------" );
                    break;
                // The fee keeps its value from the extra, and the chain moves on to the balances.
                case REQUEST_FEE:
                    requestCounts();
                    break;
                // A failed balance request leaves countData null and the discount view
                // unconfigured.
                default:
                    break;
            }

        }
    }
    /**
     * Highest discount the view may offer, in whole units; it is capped at (int) price each time
     * it is set.
     */
    private  int limit =0;
    /**
     * The id decides the branch: an empty id clears the block, while a set id with a null address
     * leaves the address shown as it is.
     */
    private void setUserAddrInfo(DeliveryAddr deliveryAddr) {

        if (TextUtils.isEmpty(deliveryAddrId)) {

            findViewById(R.id.tv_blank_addr).setVisibility(View.VISIBLE);
            findTextView(R.id.tv_user_name).setText("");
            findTextView(R.id.tv_user_phone).setText("");
            findTextView(R.id.tv_user_addr).setText("");
            findViewById(R.id.iv_address).setVisibility(View.GONE);

        } else if (deliveryAddr != null) {

            findViewById(R.id.iv_address).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_blank_addr).setVisibility(View.INVISIBLE);
            findTextView(R.id.tv_user_name).setText(new StringBuilder(
                getString(R.string.receive_name)
            ).append(deliveryAddr.getConsignee()));

            findTextView(R.id.tv_user_phone).setText(

                deliveryAddr.getPhone()

            );
            findTextView(R.id.tv_user_addr).setText(


                new StringBuilder(

                    deliveryAddr.getProvince()

                ).append(" ").append(

                    deliveryAddr.getCity()

                ).append(" ").append(

                    deliveryAddr.getArea()

                ).append("\n").append(

                    deliveryAddr.getAddrDetail()

                )
            );
        }
    }


    /**
     * Builds the list adapter: money rows are read-only, while points and draw rows get plus and
     * minus buttons and an editable count, all of which go through changeNum.
     */
    private void setGoodsLists(List<ShoppingCartGoods> goodsDatas) {
        ListView listView = (ListView) findViewById(R.id.listview_goods);
        adapter = new CommonAdapter<ShoppingCartGoods>(context, goodsDatas, R.layout.confirm_order_goodsitem) {
            @Override
            public void convert(BaseViewHolder holder, ShoppingCartGoods itemData, int position, ViewGroup parent) {
                holder.setImageByUrl(R.id.iv_img, itemData.getImg_path(), ImageUtils.imgOptionsSmall);
                holder.setText(R.id.tv_name, itemData.getGood_title());
                if (flag==1){
                    // The item price is stored as a string and parsed to float for formatting.
                    holder.setText(R.id.tv_price, CommonUtils.getPriceFormat(Float.parseFloat(itemData.getPrice())));
                    holder.setText(R.id.tv_num, "x" + itemData.getCount());
                    Log.e(TAG, "-----convert:---名字-55555--- "+itemData.getGood_title()+"-单价-"+itemData.getPrice()+"-数量-"+itemData.getCount());
                    // Each bind overwrites these two fields, so after the list is drawn they hold
                    // the last row bound.
                    goods_count=itemData.getCount();
                    goods_id=itemData.getCrad_id();
                    Log.e(TAG, "convert:---id-------- "+ goods_id);
                }else {// 2 points, 3 draw: the caller's takePrice per time
                    // Draw rows show takePrice per item, while points rows parse the item's price
                    // string as an integer.
                    holder.setText(R.id.tv_price,  (flag==3 ? takePrice : Integer.parseInt(itemData.getPrice())) + "积分");
                    holder.setText(R.id.tv_num, "x" + itemData.getCount());
                    Log.e(TAG, "-----convert:---名字---- "+itemData.getGood_title()+"-单价-"+itemData.getPrice()+"-数量-"+itemData.getCount());
                    View add_num = holder.getView(R.id.bt_add_num);//加号
                    View reduce_num = holder.getView(R.id.bt_reduce_num);//减号
                    // Each button carries its row's item as its tag, so a click can be tied to
                    // that row's goods.
                    add_num.setOnClickListener(this);//防止点击两个时偏移
                    add_num.setTag(itemData);
                    reduce_num.setOnClickListener(this);
                    reduce_num.setTag(itemData);
                    final EditText tv_cart_num = (EditText) holder.getView(R.id.tv_cart_num);
                    tv_cart_num.setText(String.valueOf(itemData.getCount()));//设置数量
                    tv_cart_num.setSelection(tv_cart_num.getText().length());//将光标移至文字末尾
                    tv_cart_num.addTextChangedListener(new TextWatcher() {//点击编辑框不失去焦点时有用，当改变时会调用
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }
                        @Override
                        public void afterTextChanged(Editable s) {//编辑框内容改变完之后调用
                            // Empty text is ignored, so clearing the box does not change the
                            // count; other text is parsed as an int and passed to changeNum.
                            if (!TextUtils.isEmpty(tv_cart_num.getText())){   //编辑框中有内容
                                itemData.setCount(Integer.parseInt(tv_cart_num.getText().toString().trim()));
                                changeNum(itemData);
                            }
                        }
                    });

                    holder.setText(R.id.tv_sku, itemData.getPostage());
                }
            }
            @Override
            public void processClick(int viewId, ShoppingCartGoods itemData) {
                super.processClick(viewId, itemData);
                switch (viewId) {
                    case R.id.bt_add_num:
                        itemData.setCount(itemData.getCount() + 1);//点击加号num+1
                        break;
                    case R.id.bt_reduce_num:
                        // Reducing stops at a count of 1.
                        if (itemData.getCount() > 1) {
                            itemData.setCount(itemData.getCount() - 1);//点击减号num-1
                        }
                        break;
                    default:
                        break;
                }
               // changeNum runs for any view id and applies the takeLimit cap.
               changeNum(itemData);
            }
        };
        listView.setAdapter(adapter);
    }
    /**
     * Keeps a count within takeLimit and recomputes the goods price, the paid amount and the gold
     * limit from it.
     */
    private void changeNum(ShoppingCartGoods itemData){
        //判断是否超出本外卖的最大限制数
        if (itemData.getCount() > takeLimit) {
            // takeLimit comes from the "takeLimit" extra and is 0 when absent; when a count is
            // clamped, the totals are not recomputed.
            itemData.setCount(takeLimit);
            adapter.notifyDataSetChanged();
            return;
        }else{
            BigDecimal totalPrice = new BigDecimal("0");
            // The total is computed as a BigDecimal product from strings, e.g. takePrice 30 with a
            // count of 3 gives 90, shown as 90积分.
            totalPrice = totalPrice.add(ArithmeticUtil.mul(String.valueOf(takePrice), String.valueOf(itemData.getCount())));//takePrice为商品价格
            orderData.setPrice(totalPrice.floatValue());
            adapter.notifyDataSetChanged();
            findTextView(R.id.tv_goods_price).setText((int) orderData.getPrice() + "积分");//only the points rows (2, 3) change counts
            // setPrice adds the fee and refreshes the paid label.
            setPrice();
            if (countData != null) {
                // The gold discount is capped again for the new price, e.g. 50 gold with a price
                // of 40.0 gives 40.
                limit = Math.min(countData.getGold(), (int) price);
                view_use_madou.setLimitNum(limit);
            }
        }

    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when the picker returns data; a null Intent keeps the previous address.
        if (data != null) {
            switch (requestCode) {
                case REQUEST_CODE_GET_ADDR:
                    DeliveryAddr deliveryAddr = (DeliveryAddr) data.getSerializableExtra("deliveryAddr");
                    deliveryAddrId = deliveryAddr.getDeliveryAddrId();
                    setUserAddrInfo(deliveryAddr);
                    // The province is stored, but postage is not requested again here.
                    province = deliveryAddr.getProvince();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onPaySuccess(int payWay) {
        ShoppingCartFragment.CartChangeFlagHome = true;//购物车要刷新
        for (Activity act : AppManager.getInstance().getAllActivity()) {
            if (!(act instanceof MainActivity)) {
                act.finish();
            }
        }
        if (flag==3){//判断是否是按摩外卖
            jumpToNextActivity(MyTakeOrder.class,true);//按摩外卖
        }else{//其他商品
            startActivity(new Intent(context, MyOrder.class).putExtra("item", 2).putExtra("type",flag));
            finish();
        }

    }

    @Override
    protected void onPayFail() {
        if (flag!=3) {//判断是否是按摩外卖
            ShoppingCartFragment.CartChangeFlagHome = true;//购物车要刷新
            for (Activity act : AppManager.getInstance().getAllActivity()) {
                if (!(act instanceof MainActivity)) {
                    act.finish();
                }
            }//其他商品，我的订单页待发货
            startActivity(new Intent(context, MyOrder.class).putExtra("item", 1).putExtra("type",flag));
            finish();
        }
    }

    @Override
    protected void onPayCancel() {
        if (flag!=3){//判断是否是按摩外卖
            ShoppingCartFragment.CartChangeFlagHome = true;
            for (Activity act : AppManager.getInstance().getAllActivity()) {
                if (!(act instanceof MainActivity)) {
                    act.finish();
                }
            }//其他商品，我的订单页待发货
            startActivity(new Intent(context, MyOrder.class).putExtra("item", 1).putExtra("type",flag));
            finish();
        }

    }

     @Override
    protected void onPayInvalid() {
    }

    private Button bt_ok;


    /**
     * 创建订单时调用
     */
    public class OrderGoodsInfo {

        /**
         * Holds one ordered good's id, count, price and type, all as strings; the constructor
         * stores them as given.
         */
        String good_id;
        String count;
        String price;
        String type;

        public OrderGoodsInfo(String good_id, String count, String price, String type) {
            this.good_id = good_id;
            this.count = count;
            this.price = price;
            this.type = type;

        }
    }
    /**
     * Holds a coupon's id and face value, with getters and setters only.
     */
    public class Coupon {
        private String id;//红包主键

        private float discount_amount;//面值

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public float getDiscount_amount() {
            return discount_amount;
        }

        public void setDiscount_amount(float discount_amount) {
            this.discount_amount = discount_amount;
        }}
}
