package com.norvemex.purchase.network;

import android.content.Context;

import com.google.gson.JsonElement;
import com.norvemex.purchase.network.entity.MamaHaoServerError;
import com.norvemex.purchase.utils.Constant;

/**
 * Delivers "info" as a Gson JsonElement.
 */
public class JsonElementRequest<V extends MamaHaoServerError> extends EnvelopeRequest {

    public JsonElementRequest(Context context, String url, ApiCallBack listener) {
        super(context, Method.POST, Constant.URL_BASE + url, listener);
    }

    /** Posts to server + url instead of the API address. */
    public JsonElementRequest(Context context, String url, ApiCallBack listener, String server) {
        super(context, Method.POST, server + url, listener);
    }

    /** Sends to the absolute url with the given Volley method. */
    public JsonElementRequest(Context context, String url, ApiCallBack listener, int method) {
        super(context, method, url, listener);
    }

    @Override
    protected Object parseInfo(JsonElement info) {
        return info;
    }
}
