package com.norvemex.purchase.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvemex.purchase.base.BaseFragment;
import com.zjfx.zandehall.R;

/**
 * 商品详情 tab of the goods detail: shows the page set by setPath in a WebView. setPath may come
 * before the view exists; the page is then loaded once it does.
 */
public class GoodsDetail extends BaseFragment {

    private WebView webView;
    private String path;

    public static GoodsDetail getInstance() {
        return new GoodsDetail();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_goods_web, container, false);
        webView = (WebView) view.findViewById(R.id.goods_web);
        webView.setWebViewClient(new WebViewClient());
        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadPath();
    }

    public void setPath(String path) {
        this.path = path;
        loadPath();
    }

    private void loadPath() {
        if (webView != null && !TextUtils.isEmpty(path)) {
            webView.loadUrl(path);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        webView = null;
    }

    @Override
    protected void processClick(View v) {
    }
}
