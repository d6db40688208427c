package com.norvemex.purchase.network;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * A Volley request that posts its params as a form. The body arrives as a String at mListener
 * (the subclass parses the envelope); a failed transfer goes to mApiCallBack as NoConnectionError.
 */
public abstract class AbstractRequest<T> extends Request<T> {

    public enum MamaHaoError {
        ParseError, UnKnowError, NoConnectionError
    }

    protected Response.Listener<T> mListener;
    protected ApiCallBack mApiCallBack;
    protected Context mContext;
    private final Map<String, String> mParams = new HashMap<>();

    public AbstractRequest(Context context, int method, String url, ApiCallBack listener) {
        super(method, url, null);
        mContext = context;
        mApiCallBack = listener;
        setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1f));
        // Every call goes to the same address: cached requests would wait for each other there.
        setShouldCache(false);
    }

    /** A null value is sent as "". */
    public void setParam(String key, String value) {
        mParams.put(key, value == null ? "" : value);
    }

    public Map<String, String> getParam() {
        return mParams;
    }

    @Override
    protected Map<String, String> getParams() {
        return mParams;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String body = new String(response.data, "UTF-8");
            return Response.success((T) body, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        mApiCallBack.onApiFailure(getTag(), null,
                error instanceof ParseError ? MamaHaoError.ParseError : MamaHaoError.NoConnectionError);
    }
}
