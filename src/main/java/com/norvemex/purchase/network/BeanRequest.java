/*
 * A request whose decoded info object Gson turns into an instance of clazz. Both constructors go
 * through the first one, which always posts and prefixes the url with Constant.URL_BASE.
 */
package com.norvemex.purchase.network;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.Gson;
import com.norvemex.purchase.network.entity.MamaHaoServerError;
import com.norvemex.purchase.utils.Constant;

/**
 * Delivers "info" deserialized by Gson into clazz.
 */
public class BeanRequest<T, V extends MamaHaoServerError> extends EnvelopeRequest {
    private Class<T> clazz;

    public BeanRequest(Context context, String url, ApiCallBack listener, Class<T> clazz) {
        super(context, Method.POST, Constant.URL_BASE + url, listener);
        this.clazz = clazz;
    }

    public BeanRequest(Context context, String url, ApiCallBack listener, Class<T> clazz,
                       boolean isAddMap) {
        this(context, url, listener, clazz);
    }

    @Override
    protected Object parseInfo(JsonElement info) {
        // A new Gson is made per call. A null or JSON-null info gives null, and a shape that does
        // not fit clazz throws JsonSyntaxException, which EnvelopeRequest reports as ParseError.
        return new Gson().fromJson(info, clazz);
    }
}
