/*
 * Loads the goods categories once the view exists, lists them and puts the chosen row's page into
 * type_goods_container. initView must run before initData, which builds the adapter and starts the
 * request. onResponseSuccess then refills the list, writes the first rows to preferences and opens
 * row 0. Row clicks and the first load both go through showPage, which marks the row and swaps the
 * child fragment.
 */
package com.norvemex.purchase.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvemex.purchase.adapter.GoodsTypesAdapter;
import com.norvemex.purchase.base.BaseFragment;
import com.norvemex.purchase.base.MyApplication;
import com.norvemex.purchase.domain.ScreenCat;
import com.norvemex.purchase.network.NetworkManager;
import com.norvemex.purchase.network.PureListRequest;
import com.norvemex.purchase.network.ReqTag;
import com.norvemex.purchase.network.entity.MamaHaoServerError;
import com.norvemex.purchase.utils.Constant;
import com.zjfx.zandehall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类: the category list on the left and the picked category's Hm_* page beside it. Row N of
 * the categories is saved in the "ban" preferences as type_idN / img_pathN, which page N reads.
 */
public class TypeGoodsPage extends BaseFragment {

    /** Number of category pages, in the order of the rows. */
    private static final int PAGES = 11;
    /**
     * Id passed with the request and compared in onResponseSuccess; replies carrying any other id
     * skip the category handling.
     */
    private final int REQUEST_TYPES = 0;

    private ListView listView;
    private GoodsTypesAdapter adapter;
    /**
     * The adapter is built on this same list, so clear and addAll below change what it shows once
     * notifyDataSetChanged runs.
     */
    private List<ScreenCat> types = new ArrayList<>();

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_type_goods_page, container, false);
        listView = (ListView) view.findViewById(R.id.type_goods_list);
        TextView back = (TextView) view.findViewById(R.id.bt_title_left);
        // Puts the back icon on the left; the zeros leave top, right and bottom without a
        // drawable.
        back.setCompoundDrawablesWithIntrinsicBounds(Constant.DEFAULT_LEFT_BACK, 0, 0, 0);
        back.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.title_name)).setText(R.string.screens_type_title);
        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter shares the still-empty types list, so the list view stays blank until the
        // reply arrives.
        adapter = new GoodsTypesAdapter(context, types, 0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks take the same path as the first load; showPage ignores rows at PAGES or
                // beyond.
                showPage(position);
            }
        });
        requestTypes();
    }

    private void requestTypes() {
        baseActivity.showProgressBar(this);
        PureListRequest<ScreenCat, MamaHaoServerError> req = new PureListRequest<>(context, "", this, ScreenCat.class);
        req.setParam("apiCode", "_goods_type_001");
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        // The token is computed from the params already set, so apiCode and userToken must be
        // added before this line and token after it; a param added later is not covered by it.
        String token = NetworkManager.getInstance().getPostToken(req.getParam());
        req.setParam("token", token);
        // Queued under REQUEST_TYPES so the reply can be matched in onResponseSuccess.
        baseActivity.addRequestQueue(req, REQUEST_TYPES, new ReqTag.Builder().handleSimpleRes(true));
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        // The base handling runs first for every reply, whatever its id.
        super.onResponseSuccess(tag, data);
        if (tag.getReqId() == REQUEST_TYPES) {
            types.clear();
            // The unchecked cast relies on this request, built with ScreenCat.class, delivering a
            // List of ScreenCat; any other element type would fail only when an element is read.
            types.addAll((List<ScreenCat>) data);
            SharedPreferences.Editor editor = getActivity().getSharedPreferences("ban", Context.MODE_PRIVATE).edit();
            // Capped at PAGES to match the pages newPage can build: with 14 categories, keys
            // type_id0 to type_id10 and img_path0 to img_path10 are written, and rows 11 to 13 are
            // not. A shorter list leaves the higher keys from an earlier write in place.
            for (int i = 0; i < types.size() && i < PAGES; i++) {
                editor.putInt("type_id" + i, types.get(i).getId());
                editor.putString("img_path" + i, types.get(i).getImg_path());
            }
            // commit writes synchronously before returning, so the page opened next can already
            // read the values.
            editor.commit();
            adapter.notifyDataSetChanged();
            // An empty reply opens no page and leaves the container as it was.
            if (!types.isEmpty()) {
                showPage(0);
            }
        }
    }

    /**
     * Marks row position and shows its category page beside the list.
     */
    private void showPage(int position) {
        // Rows from 11 on have no page, so a click on them does nothing and the marked row stays
        // as it was.
        if (position >= PAGES) {
            return;
        }
        adapter.setSelection(position);
        // replace drops whatever page sits in the container and adds a new instance, so each click
        // rebuilds the page, even for the row already shown.
        getChildFragmentManager().beginTransaction().replace(R.id.type_goods_container, newPage(position)).commit();
    }

    private Fragment newPage(int position) {
        // Row 0 has no case of its own and falls to default; showPage passes only 0 to 10, so
        // default serves row 0 alone.
        switch (position) {
            case 1:
                return Hm_bagFragment.getInstance();
            case 2:
                return Hm_lifegFragment.getInstance();
            case 3:
                return Hm_beautyFragment.getInstance();
            case 4:
                return Hm_digtalFragment.getInstance();
            case 5:
                return Hm_playFragment.getInstance();
            case 6:
                return Hm_childFragment.getInstance();
            case 7:
                return Hm_clothFragment.getInstance();
            case 8:
                return Hm_seaFragment.getInstance();
            case 9:
                return Hm_sportFragment.getInstance();
            case 10:
                return Hm_drinkFragment.getInstance();
            default:
                return Hm_foodFragment.getInstance();
        }
    }

    @Override
    protected void processClick(View v) {
        // Only the back button is handled, and it finishes the whole activity, not just this
        // fragment.
        switch (v.getId()) {
            case R.id.bt_title_left:
                getActivity().finish();
                break;
        }
    }
}
