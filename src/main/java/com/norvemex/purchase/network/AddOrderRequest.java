package com.norvemex.purchase.network;

import android.content.Context;

import com.google.gson.JsonElement;
import com.norvemex.purchase.network.entity.MamaHaoServerError;
import com.norvemex.purchase.utils.Constant;

/**
 * Delivers "info" as a Gson JsonElement; used for calls that change data (an order number or
 * payment string comes back as a JsonPrimitive).
 */
public class AddOrderRequest<V extends MamaHaoServerError> extends EnvelopeRequest {

    public AddOrderRequest(Context context, String url, ApiCallBack listener) {
        super(context, Method.POST, Constant.URL_BASE + url, listener);
    }

    @Override
    protected Object parseInfo(JsonElement info) {
        return info;
    }
}
