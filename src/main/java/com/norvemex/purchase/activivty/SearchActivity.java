/*
 * Searches goods by keyword and lists the results, taking the API from the "cat" extra. initData
 * builds the RecyclerView and a TuiAdapter over the shared datas list. The search button checks
 * the keyword, and requestSearch asks for the first 20 matches. onResponseSuccess replaces the
 * list contents in place and notifies the adapter. A tap on a row opens GoodsDetailActitvivty with
 * that row's id.
 */
package com.norvemex.purchase.activivty;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.norvemex.purchase.adapter.TuiAdapter;
import com.norvemex.purchase.base.BaseActivity;
import com.norvemex.purchase.base.MyApplication;
import com.norvemex.purchase.domain.HomeGoodsDatas;
import com.norvemex.purchase.network.AbstractRequest;
import com.norvemex.purchase.network.GoodsListRequest;
import com.norvemex.purchase.network.NetworkManager;
import com.norvemex.purchase.network.PureListRequest;
import com.norvemex.purchase.network.ReqTag;
import com.norvemex.purchase.network.entity.MamaHaoServerError;
import com.norvemex.purchase.utils.Constant;
import com.zjfx.zandehall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索: goods whose title matches the keyword. Extra "cat" "2" searches the points mall, "3" the
 * prize-draw goods, none all goods. A tap opens the goods detail.
 */
public class SearchActivity extends BaseActivity {

    private EditText et_search_key;
    private TuiAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so results must change it in place rather
     * than replace it.
     */
    private List<HomeGoodsDatas> datas;
    private String cat;

    private final int REQUEST_SEARCH = 0;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_search_goods);
        initTitleBar(getString(R.string.screens_search_title), Constant.DEFAULT_LEFT_BACK, null);
        et_search_key = (EditText) findViewById(R.id.et_search_key);
        findViewById(R.id.bt_search).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Read in initData; requestSearch runs only from a click, so cat is set by then.
        cat = getIntentExtra("cat");
        datas = new ArrayList<>();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.search_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TuiAdapter(datas, this);
        adapter.setOnItemClickListener(new TuiAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // position indexes datas, the list the adapter shows, so the tapped row and the
                // item agree.
                startActivity(new Intent(context, GoodsDetailActitvivty.class).putExtra("id", datas.get(position).getId()));
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.bt_search:
                String text = et_search_key.getText().toString().trim();
                // The text is trimmed, so a keyword of only spaces counts as empty and nothing is
                // sent.
                if (TextUtils.isEmpty(text)) {
                    showToast(getString(R.string.screens_search_empty_key));
                    return;
                }
                requestSearch(text);
                break;
        }
    }

    private void requestSearch(String text) {
        showProgressBar(null);
        AbstractRequest<String> req;
        // "3".equals(cat) is null-safe: without a cat extra the goods branch runs.
        if ("3".equals(cat)) {
            // 夺宝商品
            req = new PureListRequest<HomeGoodsDatas, MamaHaoServerError>(context, "", this, HomeGoodsDatas.class);
            req.setParam("apiCode", "_jifen_take_goods_001");
            // Only page 1 of 20 items is requested, and no further pages are fetched.
            req.setParam("page", "1");
            req.setParam("size", "20");
            req.setParam("text", text);
        } else {
            req = new GoodsListRequest<HomeGoodsDatas, MamaHaoServerError>(context, "", this, HomeGoodsDatas.class);
            req.setParam("apiCode", "_goods_001");
            req.setParam("area", "杭州");
            req.setParam("page", "1");
            req.setParam("size", "20");
            req.setParam("text", text);
            // Cat "2" adds group 2; any other value, or none, searches without a group.
            if ("2".equals(cat)) {
                // 积分商城
                req.setParam("group", "2");
            }
        }
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        // Computed after every other param, userToken included.
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        addRequestQueue(req, REQUEST_SEARCH, new ReqTag.Builder().handleSimpleRes(true));
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        if (tag.getReqId() == REQUEST_SEARCH) {
            // Each search replaces the previous results; an empty reply clears the list and shows
            // the no-goods toast.
            datas.clear();
            // The cast assumes both request types deliver a List<HomeGoodsDatas>.
            datas.addAll((List<HomeGoodsDatas>) data);
            adapter.notifyDataSetChanged();
            if (datas.isEmpty()) {
                showToast(getString(R.string.screens_search_no_goods));
            }
        }
    }
}
