/*
 * Builds the account tab: a header that shows either a login button or the user's avatar, name,
 * balance, fans and points, a row of order-status badges, and a three-column grid of six
 * shortcuts. Taps reach processClick, the grid listener or the ButterKnife handler, and most of
 * them open the login screen instead of the target when no user is logged in. The first time the
 * tab becomes visible it wires the header and calls setUserInfo, which queues two server requests.
 * Their responses come back to onResponseSuccess keyed by request id and fill the header text and
 * the badges. After that, the public static change flags decide in onResume which parts are
 * fetched again.
 */
package com.norvemex.purchase.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.norvemex.purchase.activivty.AboutUsActivity;
import com.norvemex.purchase.activivty.BalanceActivity;
import com.norvemex.purchase.activivty.FanliActivity;
import com.norvemex.purchase.activivty.IntegralGoodsActivity;
import com.norvemex.purchase.activivty.LoginActivity;
import com.norvemex.purchase.activivty.MyCollectionActivity;
import com.norvemex.purchase.activivty.MyFansActivity;
import com.norvemex.purchase.activivty.MyIntegralActivity;
import com.norvemex.purchase.activivty.MyOrder;
import com.norvemex.purchase.activivty.My_PartnerActivity;
import com.norvemex.purchase.activivty.Partner2Activity;
import com.norvemex.purchase.activivty.PartnerActivity;
import com.norvemex.purchase.activivty.PersonCenterActivivty;
import com.norvemex.purchase.activivty.QianDaoActivity;
import com.norvemex.purchase.activivty.SettingActivity;
import com.norvemex.purchase.adapter.Hpa_Fragment_adapter;
import com.norvemex.purchase.base.BaseFragment;
import com.norvemex.purchase.base.MyApplication;
import com.norvemex.purchase.entity.PersonInfo;
import com.norvemex.purchase.entity.hpaBean;
import com.norvemex.purchase.network.AbstractRequest;
import com.norvemex.purchase.network.BeanRequest;
import com.norvemex.purchase.network.JsonElementRequest;
import com.norvemex.purchase.network.NetworkManager;
import com.norvemex.purchase.network.ReqTag;
import com.norvemex.purchase.network.entity.DefaultMamahaoServerError;
import com.norvemex.purchase.network.entity.MamaHaoServerError;
import com.norvemex.purchase.utils.ImageUtils;
import com.norvemex.purchase.utils.SharedPreference;
import com.zjfx.zandehall.R;

import java.util.ArrayList;
import java.util.List;

public class MyFragment extends BaseFragment {

    private static final String TAG = "MyFragment";
    /**
     * Set only in onFirstUserVisible. Until then onResume refreshes nothing, because head_icon and
     * tv_name are not yet looked up and setUserInfo uses them.
     */
    private boolean isShow;
    /**
     * Balance string cached from the last user-info response and passed to BalanceActivity as the
     * "mony" extra; null until that response arrives.
     */
    private String banlance=null;
    /**
     * Fans total cached from the last user-info response and sent to MyFansActivity as the "fans"
     * extra; null until then.
     */
    private String fans=null;
    /**
     * Avatar URL from the last user-info response. setUserInfo loads it into head_icon with Glide,
     * so on the very first call it is still null.
     */
    private String headpath=null;
    private LinearLayout layout_yue=null;
    private LinearLayout layout_fans=null;
    private LinearLayout layout_jifen=null;
    /**
     * head_icon and tv_name are looked up in onFirstUserVisible rather than initView, so they are
     * null before the tab is first shown.
     */
    private ImageView head_icon;
    private TextView tv_gold;
    private TextView tv_fans;
    private TextView tv_honor_value;
    private TextView tv_name;
    private TextView tv_intra;
    /**
     * These three views are filled by ButterKnife.bind in onCreateView and released by unbind in
     * onDestroyView.
     */
    @BindView(R.id.singin)
    RelativeLayout singin;
    @BindView(R.id.my_about)
    RelativeLayout myAbout;
    @BindView(R.id.set)
    RelativeLayout set;
    private ImageView imgSet;
    RelativeLayout myIdentify;
    /**
     * Returned by ButterKnife.bind in onCreateView; onDestroyView calls unbind on it, so it must
     * be set before the view is destroyed.
     */
    Unbinder unbinder;
    /**
     * Copied from the is_partner field of the user-info response. A value of 1 makes the partner
     * grid cell open Partner2Activity; anything else, including the default 0 before any response,
     * opens PartnerActivity.
     */
    int is_partner;
    int integral;

    private RecyclerView recyclerView_hor;
    private Hpa_Fragment_adapter my_fragment_adapter;
    private hpaBean hpaBeans;
    private List<hpaBean> hpaBeanList;
    /**
     * Holds the last PersonInfo passed to setCounts, or an empty PersonInfo after a failed
     * user-info request.
     */
    private PersonInfo countData;
    private RelativeLayout relat_collect, relat_shaid, relat_indenty, relat_sign;
    /**
     * Parallel to names: entry i of each becomes grid cell i, and the click switch in initData
     * relies on this order (0 balance, 1 rebate, 2 partner, 3 red packets, 4 orders, 5 points
     * mall). Both arrays must have the same length, since initData loops over imgs.length and
     * indexes names with the same i.
     */
    int imgs[] = new int[]{R.drawable.m1, R.drawable.m2, R.drawable.m3, R.drawable.m4, R.drawable.m5, R.drawable.m6};
    String names[] = new String[]{"我的余额", "返利宝", "合伙人", "我的红包", "我的订单", "积分商城"};

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.my_fragment, container, false);
        recyclerView_hor = (RecyclerView) view.findViewById(R.id.myfg_recyclerview_hor);
        layout_fans=(LinearLayout)view.findViewById(R.id.layout_fans);
        layout_jifen=(LinearLayout)view.findViewById(R.id.layout_jifen);
        layout_yue=(LinearLayout)view.findViewById(R.id.layout_yue);
        tv_gold=(TextView)view.findViewById(R.id.tv_gold);
        tv_fans=(TextView)view.findViewById(R.id.tv_fans);
        tv_intra=(TextView)view.findViewById(R.id.tv_myintegral);
        tv_honor_value=(TextView)view.findViewById(R.id.tv_honor_value);
        RelativeLayout rela_collect = (RelativeLayout) view.findViewById(R.id.rela_collect);
        rela_collect.setOnClickListener(this);
        RelativeLayout rela_shaid = (RelativeLayout) view.findViewById(R.id.rela_shaid);
        rela_shaid.setOnClickListener(this);
        RelativeLayout rela_indenty = (RelativeLayout) view.findViewById(R.id.rela_indentify);
        rela_indenty.setOnClickListener(this);
        RelativeLayout rela_sign = (RelativeLayout) view.findViewById(R.id.rela_sign);
        rela_sign.setOnClickListener(this);
        ImageView imageView_setting = (ImageView) view.findViewById(R.id.imageView_setting);
        imageView_setting.setOnClickListener(this);

        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Three columns, so the six cells form two rows of three.
        recyclerView_hor.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        hpaBeanList = new ArrayList<>();
        for (int i = 0; i < imgs.length; i++) {
            hpaBeans = new hpaBean(imgs[i], names[i]);
            hpaBeanList.add(hpaBeans);
        }
        my_fragment_adapter = new Hpa_Fragment_adapter(hpaBeanList, getActivity());
        recyclerView_hor.setAdapter(my_fragment_adapter);

        my_fragment_adapter.setOnItemClickListener(new Hpa_Fragment_adapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                switch (position) {
                    case 0:
                        //余额
                        if (MyApplication.getInstance().isUserLogin()){//判断是是否登录
                            // Carries the cached balance string, which is still null if no
                            // user-info response has arrived yet.
                            Intent intent_s=new Intent(getActivity(),BalanceActivity.class);
                            intent_s.putExtra("mony",banlance);
                            startActivity(intent_s);
                        }else {
                            baseActivity.jumpToNextActivity(LoginActivity.class, false);
                        }
                        break;
                    case 1:
                        //返利宝
                        if (MyApplication.getInstance().isUserLogin()){//判断是是否登录
                            baseActivity.jumpToNextActivity(FanliActivity.class, false);
                        }else {
                            baseActivity.jumpToNextActivity(LoginActivity.class, false);
                        }
                        break;
                    // The partner cell has no login check. It picks its screen from is_partner as
                    // left by the last user-info response.
                    case 2:
                        //合作伙伴
                        if (is_partner==1){
                            startActivity(new Intent(getActivity(), Partner2Activity.class));
                        }else {
                            startActivity(new Intent(getActivity(), PartnerActivity.class));
                        }
                        break;
                    // Only shows a toast; no screen is opened.
                    case 3:
                        //我的红包
                        Toast.makeText(getActivity(),"我的紅包",Toast.LENGTH_SHORT).show();
                        break;
                    case 4:
                        //我的订单
                        if (MyApplication.getInstance().isUserLogin()){//判断是是否登录
                            baseActivity.jumpToNextActivity(MyOrder.class, false);
                        }else {
                            baseActivity.jumpToNextActivity(LoginActivity.class, false);
                        }
                        break;
                    case 5:
                        //积分商城
                        if (MyApplication.getInstance().isUserLogin()){//判断是是否登录
                            baseActivity.jumpToNextActivity(IntegralGoodsActivity.class, false);
                        }else {
                            baseActivity.jumpToNextActivity(LoginActivity.class, false);
                        }

                        break;
                }
            }
        });

    }

    @OnClick({R.id.singin, R.id.my_about, R.id.set, R.id.app_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.my_about:

                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
        }
    }


    @Override
    protected void processClick(View v) {
        switch (v.getId()) {

            // The login button only gets this listener from the logged-out branch of setUserInfo.
            case R.id.bt_login:
                baseActivity.jumpToNextActivity(LoginActivity.class, false);
                break;
            case R.id.head_icon:
                if (MyApplication.getInstance().isUserLogin()) {
                    startActivity(new Intent(context, PersonCenterActivivty.class));
                } else {
                    baseActivity.jumpToNextActivity(LoginActivity.class, false);
                }
                break;
            case R.id.imageView_setting:
                if (MyApplication.getInstance().isUserLogin()) {
                    baseActivity.jumpToNextActivity(SettingActivity.class, false);
                }else {
                    baseActivity.jumpToNextActivity(LoginActivity.class,false);
                }
                break;
            // Same route as grid cell 0, including the cached balance extra.
            case R.id.layout_yue:
                //余额
                if (MyApplication.getInstance().isUserLogin()){//判断是是否登录
                    Intent intent_s=new Intent(getActivity(),BalanceActivity.class);
                    intent_s.putExtra("mony",banlance);
                    startActivity(intent_s);
                }else {
                    baseActivity.jumpToNextActivity(LoginActivity.class, false);
                }
                break;
            case R.id.layout_fans:
                //粉丝
                if (MyApplication.getInstance().isUserLogin()){//判断是是否登录
                    Intent intent_fans=new Intent(getActivity(),MyFansActivity.class);
                    intent_fans.putExtra("fans",fans);
                    startActivity(intent_fans);
                }else {
                    baseActivity.jumpToNextActivity(LoginActivity.class, false);
                }

                break;
            case R.id.layout_jifen:
                //积分
                if (MyApplication.getInstance().isUserLogin()){//判断是是否登录
                    baseActivity.jumpToNextActivity(MyIntegralActivity.class, false);
                }else {
                    baseActivity.jumpToNextActivity(LoginActivity.class, false);
                }

                break;

            case R.id.rela_collect:
                //我的收藏
                if (MyApplication.getInstance().isUserLogin()){//判断是是否登录
                    baseActivity.jumpToNextActivity(MyCollectionActivity.class, false);
                }else {
                    baseActivity.jumpToNextActivity(LoginActivity.class, false);
                }
                break;
            // Only shows a toast; nothing is opened.
            case R.id.rela_shaid:
                Toast.makeText(getActivity(), "开始晒单", Toast.LENGTH_SHORT).show();
                break;
            case R.id.rela_indentify:
                if (MyApplication.getInstance().isUserLogin()) {//判断是是否登录
                    baseActivity.jumpToNextActivity(My_PartnerActivity.class, false);
                } else {
                    baseActivity.jumpToNextActivity(LoginActivity.class, false);
                }
                break;
            case R.id.rela_sign:
                if (MyApplication.getInstance().isUserLogin()) {//判断是是否登录
                    baseActivity.jumpToNextActivity(QianDaoActivity.class, false);
                }else {
                    baseActivity.jumpToNextActivity(LoginActivity.class,false);
                }
                break;
        }


    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        head_icon = findImageView(R.id.head_icon);
        tv_name = findTextView(R.id.tv_name);
        head_icon.setOnClickListener(this);
        findView(R.id.layout_jifen).setOnClickListener(this);
        findView(R.id.layout_fans).setOnClickListener(this);
        findView(R.id.layout_yue).setOnClickListener(this);
        // Runs the full header update and, when logged in, both requests. The two flags are
        // cleared afterwards, because this fetch already covers what they would trigger in
        // onResume.
        setUserInfo();
        userInfoChange = false;
        orderInfoChange = false;
        // From now on onResume may refresh the header.
        isShow = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("onresume=====");

        if (userInfoChange && isShow) {
            setUserInfo();
            Log.e(TAG, "onResume: -----------setUserInfo----------" );
            userInfoChange = false;
        }

        if (orderInfoChange && isShow) {
            requestOrderNums();
            orderInfoChange = false;
        }

        if (orderCountChange && isShow) {
            requestCounts();
            orderCountChange = false;
        }
    }

    /**
     * Logged in: the login button is hidden and the profile views are shown, then the counts and the
     * order badges are requested. Logged out: the reverse, and the button gets its click listener.
     */
    private void setUserInfo() {
        if (MyApplication.getInstance().isUserLogin()) {
            findView(R.id.bt_login).setVisibility(View.GONE);
            findView(R.id.view_trust).setVisibility(View.VISIBLE);
            head_icon.setVisibility(View.VISIBLE);
            tv_name.setVisibility(View.VISIBLE);
            tv_gold.setVisibility(View.VISIBLE);
            tv_fans.setVisibility(View.VISIBLE);
            tv_intra.setVisibility(View.VISIBLE);
            // The stored avatar is shown first through showImage. Glide then loads headpath into
            // the same view, and its placeholder appears while that load runs.
            baseActivity.showImage(SharedPreference.getString(context, "avatar_url"), head_icon,
                    ImageUtils.getImageOptions(R.drawable.mmq_ic_weidenglu));
            //-----------------------------更改头像--------------------------
            Glide.with(context)
                    .load(headpath)
                    .animate(R.anim.item_alpha_in)
                    .placeholder(R.drawable.mmq_ic_weidenglu)
                    .into(head_icon);
            // Both requests refresh the counters and badges from the server each time the
            // logged-in branch runs.
            requestCounts();
            requestOrderNums();
            tv_name.setText(MyApplication.getInstance().getMemberName());
            Log.e(TAG, "setUserInfo: -------requestCounts-------- " );

        } else {
            findView(R.id.bt_login).setVisibility(View.VISIBLE);
            findView(R.id.view_trust).setVisibility(View.GONE);
            findView(R.id.bt_login).setOnClickListener(this);
            head_icon.setVisibility(View.GONE);
            tv_name.setVisibility(View.GONE);
            tv_gold.setVisibility(View.GONE);
            tv_fans.setVisibility(View.GONE);
            tv_intra.setVisibility(View.GONE);
        }
    }

    /**
     * Request ids handed to addRequestQueue and read back through tag.getReqId() in the response
     * callbacks, so the two values must stay distinct.
     */
    private final int REQUEST_ORDER_NUMS = 0;
    private final int REQUEST_COUNTS = 1;

    /**
     * Queues the order-count call under REQUEST_ORDER_NUMS, expecting an OrderNums bean as the
     * result. The token is computed from the params already set, so apiCode and userToken must be
     * added before getPostToken is called; a param set afterwards would not be among its inputs.
     */
    private void requestOrderNums() {
        baseActivity.showProgressBar(this);
        BeanRequest<OrderNums, DefaultMamahaoServerError> req =
                new BeanRequest<OrderNums, DefaultMamahaoServerError>(context, "", this, OrderNums.class, false);
        req.setParam("apiCode", "_ordernum_001");
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        baseActivity.addRequestQueue(req, REQUEST_ORDER_NUMS);
    }

    /**
     * Uses the same signing order as requestOrderNums, but the response stays a JSON element that
     * onResponseSuccess parses itself.
     */
    private void requestCounts() {
        baseActivity.showProgressBar(this);
        JsonElementRequest<DefaultMamahaoServerError> req =
                new JsonElementRequest<DefaultMamahaoServerError>(context, "", this);
        req.setParam("apiCode", "_user_info_001");
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        baseActivity.addRequestQueue(req, REQUEST_COUNTS);
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {

        super.onResponseSuccess(tag, data);

        Log.d(TAG, "onResponseSuccess() returned: " + data.toString());
        switch (tag.getReqId()) {
            case REQUEST_ORDER_NUMS:
                // Copies the four counts in badge order: waiting payment, to ship, waiting
                // receipt, waiting review. setOrderNums reads the array by the same index.
                orderNums[0] = ((OrderNums) data).getWait_pay();
                orderNums[1] = ((OrderNums) data).getDeliver();
                orderNums[2] = ((OrderNums) data).getWait_receive();
                orderNums[3] = ((OrderNums) data).getWait_evalution();
                setOrderNums();
                break;
            case REQUEST_COUNTS:
                // The same JSON is read twice. setCounts fills the header from a PersonInfo bean,
                // then the raw object overwrites the same text views and caches the values that
                // later serve as intent extras and the partner switch.
                setCounts(JSON.parseObject(data.toString(),PersonInfo.class));
                JSONObject userInfo = JSON.parseObject(data.toString());
                Log.e(TAG, "onResponseSuccess: --------账号信息-------------"+data.toString()+userInfo.getString("integral"));
                banlance=userInfo.getString("banlance");
                tv_gold.setText(userInfo.getString("banlance"));
                tv_fans.setText(userInfo.getString("fans_total"));
                tv_intra.setText(userInfo.getString("integral"));
                headpath=userInfo.getString("avatar_url");
                fans=userInfo.getString("fans_total");
                is_partner=userInfo.getInteger("is_partner");
                tv_name.setText(userInfo.getString("nickname"));
                tv_honor_value.setText(userInfo.getString("fans_level"));
                break;
        }
    }

    @Override
    protected void onResponseFailure(ReqTag tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
        super.onResponseFailure(tag, error, clientError);
        switch (tag.getReqId()){
            case REQUEST_COUNTS:
                countData=new PersonInfo();
                Log.e(TAG, "onResponseFailure: --------为空-------------" );
                break;
        }

    }

    /**
     * Badge counts in the order of orderTexts; all zero until the first order-count response.
     */
    private int[] orderNums = new int[4];
    private TextView[] orderTexts;

    /**
     * Each badge is hidden with INVISIBLE, so it keeps its space, when its count is zero or
     * negative. Otherwise it shows the number, or "···" above 99. Example: counts {0, 3, 120, 99}
     * give hidden, "3", "···", "99". The four views are looked up again on every call.
     */
    private void setOrderNums() {
        orderTexts = new TextView[]{findTextView(R.id.tv_wait_pay_num), findTextView(R.id.tv_wait_deliver_num),
                findTextView(R.id.tv_wait_receive_num), findTextView(R.id.tv_wait_evalution_num)};
        for (int i = 0; i < orderTexts.length; i++) {
            if (orderNums[i] <= 0) {
                orderTexts[i].setVisibility(View.INVISIBLE);
            } else {
                orderTexts[i].setVisibility(View.VISIBLE);//显示小红点
                if (orderNums[i] > 99) {
                    orderTexts[i].setText("···");
                } else {
                    orderTexts[i].setText("" + orderNums[i]);
                }
            }

        }
    }

    /**
     * Result bean for the order-count call. Its accessor names differ from its field names
     * (getWait_receive reads receipt, getWait_evalution reads score), so the accessors, not the
     * fields, define the four values that onResponseSuccess copies. The refund value is not read
     * anywhere in this fragment.
     */
    public class OrderNums {

        private int waitpay;
        private int deliver;
        private int receipt;
        private int score;
        private int refund;

        public int getWait_pay() {
            return waitpay;
        }

        public void setWait_pay(int wait_pay) {
            this.waitpay = wait_pay;
        }

        public int getDeliver() {
            return deliver;
        }

        public void setDeliver(int deliver) {
            this.deliver = deliver;
        }

        public int getWait_receive() {
            return receipt;
        }

        public void setWait_receive(int wait_receive) {
            this.receipt = wait_receive;
        }

        public int getWait_evalution() {
            return score;
        }

        public void setWait_evalution(int wait_evalution) {
            this.score = wait_evalution;
        }

        public int getWait_refund() {
            return refund;
        }

        public void setWait_refund(int wait_refund) {
            this.refund = wait_refund;
        }
    }

    /**
     * Stores the bean, writes fans level, balance, fans total and points into the header by view
     * id, and loads the bean's avatar URL into head_icon.
     */
    private void setCounts(PersonInfo countData) {
        this.countData = countData;
        int[] imgs = {R.drawable.dl_ima_v, R.drawable.dl_ima_v, R.drawable.dl_ima_v, R.drawable.dl_ima_v};
        setText(R.id.tv_honor_value, countData.getFans_level() , ""); //粉丝级别
        Glide.with(context).load(countData.getAvatar_url()).into(head_icon);
        setText(R.id.tv_gold, "" + countData.getBanlance());
        setText(R.id.tv_fans, "" + countData.getFans_total());
        setText(R.id.tv_myintegral, "" + countData.getIntegral());//积分
        Log.e(TAG, "setCounts: "+countData.getBanlance()+countData.getFans_total()+countData.getIntegral());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife binds to the view that the base class returns, so the @BindView fields are
        // looked up in that root view.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Unbinding releases the ButterKnife-bound views once the view hierarchy is gone.
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Public and static, so they can be set without a reference to this fragment. onResume acts on
     * a flag only after onFirstUserVisible has run, and clears it after the refresh.
     */
    public static boolean userInfoChange = false;
    public static boolean orderInfoChange = false;
    public static boolean orderCountChange = false;
}
