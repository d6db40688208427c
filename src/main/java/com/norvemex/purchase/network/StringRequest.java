/*
 * Sends a request, POST unless a method is given, and hands the raw reply string unchanged to the
 * ApiCallBack as success; nothing is parsed, so an error reported inside the body still reaches
 * the caller as success.
 */
package com.norvemex.purchase.network;

import android.content.Context;

import com.android.volley.Response;
import com.norvemex.purchase.network.entity.DefaultMamahaoServerError;
import com.norvemex.purchase.network.entity.MamaHaoServerError;
import com.norvemex.purchase.utils.Constant;

public class StringRequest<T extends MamaHaoServerError> extends AbstractRequest<String>
        implements Response.Listener<String> {
    private Class<T> mErrorEntity;

    public Class<T> getErrorEntity() {
        return mErrorEntity;
    }

    public void setErrorEntity(Class<T> errorEntity) {
        mErrorEntity = errorEntity;
    }

    public StringRequest(Context context, String url, ApiCallBack listener) {
        this(context, Method.POST, url, listener);
    }

    public StringRequest(Context context, int method, String url, ApiCallBack listener) {
        super(context, method, Constant.URL_BASE + url, listener);
        // Makes this object the inherited listener, so the reply string arrives in onResponse
        // below.
        mListener = this;
        mErrorEntity = (Class<T>) DefaultMamahaoServerError.class;
    }

    public StringRequest(Context context, int method, String server, String url, ApiCallBack listener) {
        super(context, method, server + url, listener);
        mListener = this;
        mErrorEntity = (Class<T>) DefaultMamahaoServerError.class;
    }

    @Override
    public void onResponse(String response) {
        // Locks the shared callback so concurrent deliveries to one ApiCallBack are serialized.
        synchronized (mApiCallBack) {
            mApiCallBack.onApiOnSuccess(getTag(), response);
        }
    }
}
