/*
 * Shows the user's balance and two income figures on one screen, and links to the withdrawal,
 * wallet and recharge screens. The balance comes ready-made from the launching intent, while the
 * incomes come from an account request sent once in initData. That request is signed with a token
 * computed over its other parameters, then queued under REQUEST_DATAS. onResponseSuccess matches
 * that id and fills the income views. Taps arrive by two routes: the views registered with this
 * activity as listener are switched on in processClick, and Butter Knife sends the back and
 * recharge buttons to onViewClicked.
 */
package com.norvemex.purchase.activivty;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvemex.purchase.adapter.YueAdapter;
import com.norvemex.purchase.base.BaseActivity;
import com.norvemex.purchase.base.MyApplication;
import com.norvemex.purchase.entity.YueBean;
import com.norvemex.purchase.network.AbstractRequest;
import com.norvemex.purchase.network.JsonElementRequest;
import com.norvemex.purchase.network.NetworkManager;
import com.norvemex.purchase.network.ReqTag;
import com.norvemex.purchase.network.entity.DefaultMamahaoServerError;
import com.norvemex.purchase.network.entity.MamaHaoServerError;
import com.norvemex.purchase.utils.PageLoadUtil;
import com.zjfx.zandehall.R;

import java.util.ArrayList;
import java.util.List;

public class BalanceActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private YueAdapter yueAdapter;
    List<YueBean> yueBeanList;
    private TextView my_mony, title_name, yongjin, fanli;
    private TextView bt_title_right;
    /**
     * Built with a page size of 10, the same size initData passes for its first request.
     */
    private PageLoadUtil pageLoadUtil = new PageLoadUtil(10);
    @BindView(R.id.bt_title_left)
    TextView btTitleLeft;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.my_mony)
    TextView myMony;
    @BindView(R.id.button_chongzhi)
    Button buttonChongzhi;
    @BindView(R.id.activity_main)
    RelativeLayout activityMain;
    @BindView(R.id.linearLayout2)
    LinearLayout linearLayout2;
    private static final String TAG = "BalanceActivity";


    /**
     * Request id handed to addRequestQueue and matched again in onResponseSuccess to tell this
     * response apart.
     */
    public final int REQUEST_DATAS = 0;

    List<Integer> list;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_balance);
        // Must run after setContentView so the @BindView fields resolve against the inflated
        // activity_balance layout.
        ButterKnife.bind(this);
        recyclerView = (RecyclerView) findViewById(R.id.card_recyclreview);
        my_mony = (TextView) findViewById(R.id.my_mony);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("我的余额");
        bt_title_right = (TextView) findViewById(R.id.bt_title_right);
        // The activity itself is the listener here and for rela_fuka below; processClick switches
        // on exactly these two ids.
        bt_title_right.setOnClickListener(this);
        findViewById(R.id.rela_fuka).setOnClickListener(this);
        yongjin = (TextView) findViewById(R.id.yongjin);
        fanli = (TextView) findViewById(R.id.fani);
        // Reads the balance passed by the launcher under "mony"; if the extra is absent this is
        // null and setText shows empty text.
        String balance = getIntent().getStringExtra("mony");
        Log.e(TAG, "initView: " + balance);
        my_mony.setText(balance);
    }

    @Override
    protected void initData() {
        yueBeanList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Loads the first page directly with page 1 and size 10 rather than going through
        // pageLoadUtil.
        requestYue(1, 10);
    }


    public void refreshYueDatas(boolean isRefresh, boolean isShowProgress) {
        if (pageLoadUtil == null)
            return;
        // Lets pageLoadUtil update its page from isRefresh, then requests with whatever page and
        // size it reports.
        pageLoadUtil.updataPage(isRefresh);
        requestYue(pageLoadUtil.getCurrentPage(), pageLoadUtil.getPageSize());
    }

    /**
     * 请求余额数据
     *
     * @param currentPage
     * @param pageSize
     */
    public void requestYue(int currentPage, int pageSize) {
        JsonElementRequest<DefaultMamahaoServerError> req = new JsonElementRequest<DefaultMamahaoServerError>(context, "", this);
        req.setParam("apiCode", "_user_account_001");
        req.setParam("page", String.valueOf(currentPage));
        req.setParam("size", String.valueOf(pageSize));
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        // The token is computed from the parameters set so far, so every other parameter must be
        // added before this line and "token" itself after it.
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        // The REQUEST_DATAS id in the tag is what routes the reply to the matching case in
        // onResponseSuccess.
        addRequestQueue(req, REQUEST_DATAS, new ReqTag.Builder().handleSimpleRes(true));

    }


    @Override
    public void onResponseSuccess(ReqTag tag, Object object) {
        // Base handling runs before the screen-specific update.
        super.onResponseSuccess(tag, object);
        switch (tag.getReqId()) {

            case REQUEST_DATAS:
                // Parses the response's string form as a JSON object; getString returns null for a
                // missing key, which leaves that TextView empty.
                JSONObject incomes = JSON.parseObject(object.toString());
                String fansIncome = incomes.getString("fans_income");
                yongjin.setText(fansIncome);
                String investIncome = incomes.getString("invest_income");
                fanli.setText(investIncome);
                break;

        }
    }

    @Override
    protected void onResponseFailure(ReqTag tag, MamaHaoServerError error,
                                     AbstractRequest.MamaHaoError clientError) {
        super.onResponseFailure(tag, error, clientError);
        switch (tag.getReqId()) {
        }
    }

    @Override
    protected void processClick(View view) {
        Intent intent;
        switch (view.getId()) {

            // Title-bar right button opens the withdrawal screen; the balance screen stays on the
            // back stack.
            case R.id.bt_title_right:
                intent = new Intent(this, GetcashActivity.class);
                startActivity(intent);
                break;
            case R.id.rela_fuka:
                intent = new Intent(this, QianbaoActivity.class);
                startActivity(intent);
                break;

        }
    }

    /**
     * Butter Knife binds these two ids to this method, separately from the processClick path used
     * by the manually registered views.
     */
    @OnClick({R.id.bt_title_left, R.id.button_chongzhi})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.bt_title_left:
                finish();
                break;
            case R.id.button_chongzhi:
                intent = new Intent(this, FukaActivity.class);
                startActivity(intent);
                break;
        }
    }
}
