package com.norvemex.purchase.network;

import android.content.Context;

import com.norvemex.purchase.network.entity.MamaHaoServerError;

/**
 * Delivers a List of clazz from a page "info" {"total": n, "rows": [...]} (or a bare array), as
 * PureListRequest reads it.
 */
public class GoodsListRequest<T, V extends MamaHaoServerError> extends PureListRequest<T, V> {

    public GoodsListRequest(Context context, String url, ApiCallBack listener, Class<T> clazz) {
        super(context, url, listener, clazz);
    }
}
