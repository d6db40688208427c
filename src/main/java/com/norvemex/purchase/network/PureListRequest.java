package com.norvemex.purchase.network;

import android.content.Context;

import com.google.gson.JsonElement;
import com.norvemex.purchase.network.entity.MamaHaoServerError;
import com.norvemex.purchase.utils.Constant;

/**
 * Delivers a List of clazz from "info", a bare array (or an object holding it under "rows").
 */
public class PureListRequest<T, V extends MamaHaoServerError> extends EnvelopeRequest {
    private Class<T> clazz;

    public PureListRequest(Context context, String url, ApiCallBack listener, Class<T> clazz) {
        super(context, Method.POST, Constant.URL_BASE + url, listener);
        this.clazz = clazz;
    }

    @Override
    protected Object parseInfo(JsonElement info) {
        return parseList(info, clazz);
    }
}
