package com.norvemex.purchase.network;

import android.content.Context;

import com.google.gson.JsonElement;
import com.norvemex.purchase.network.entity.MamaHaoServerError;
import com.norvemex.purchase.utils.Constant;

/**
 * Delivers the home red-packet tiles: a List of clazz from the array under key "2" of the activity object
 * "info" (the same object TodaysaleRequest reads under "3").
 */
public class HomeRedRequest<T, V extends MamaHaoServerError> extends EnvelopeRequest {
    private Class<T> clazz;

    public HomeRedRequest(Context context, String url, ApiCallBack listener, Class<T> clazz) {
        super(context, Method.POST, Constant.URL_BASE + url, listener);
        this.clazz = clazz;
    }

    @Override
    protected Object parseInfo(JsonElement info) {
        return parseList(info.getAsJsonObject().get("2"), clazz);
    }
}
