/*
 * Sends a request and reads its string reply as JSON, reporting the outcome to an ApiCallBack.
 * Every constructor ends in one of two that build the URL, register this object as the inherited
 * listener and set the error entity class; forms without a method use POST. When "error" reads
 * "1", "info" becomes the message of a MamaHaoServerError; otherwise Gson converts "info" to clazz
 * and passes it as success.
 */
package com.norvemex.purchase.network;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.norvemex.purchase.network.entity.DefaultMamahaoServerError;
import com.norvemex.purchase.network.entity.MamaHaoServerError;
import com.norvemex.purchase.utils.Constant;

public class LoginRequest<T, V extends MamaHaoServerError> extends AbstractRequest<String>
        implements Response.Listener<String> {

    /**
     * Target type that Gson builds from the "info" member of a successful reply.
     */
    private Class<T> clazz;
    private Class<V> mErrorEntity;

    public Class<V> getErrorEntity() {
        return mErrorEntity;
    }

    public void setErrorEntity(Class<V> errorEntity) {
        mErrorEntity = errorEntity;
    }

    public LoginRequest(Context context, String url, ApiCallBack listener, Class<T> clazz) {
        this(context, Method.POST, url, listener, clazz);
    }

    public LoginRequest(Context context, String url, ApiCallBack listener, Class<T> clazz,
                        boolean isAddMap) {
        this(context, Method.POST, url, listener, clazz);
    }

    public LoginRequest(Context context, int method, String url, ApiCallBack listener, Class<T> clazz) {
        // The path is appended to Constant.URL_BASE with no separator added, so any slash must
        // already be in one of the two strings.
        super(context, method, Constant.URL_BASE + url, listener);
        mListener = this;
        this.clazz = clazz;
        mErrorEntity = (Class<V>) DefaultMamahaoServerError.class;
    }

    public LoginRequest(Context context, String server, String url, ApiCallBack listener,
                        Class<T> clazz) {
        this(context, Method.POST, server, url, listener,
                clazz);
    }

    public LoginRequest(Context context, int method, String server, String url, ApiCallBack listener,
                        Class<T> clazz) {
        super(context, method, server + url, listener);
        mListener = this;
        this.clazz = clazz;
        mErrorEntity = (Class<V>) DefaultMamahaoServerError.class;
    }

    @Override
    public void onResponse(String response) {
        // Locks the callback so replies of requests that share one ApiCallBack are delivered one
        // at a time.
        synchronized (mApiCallBack) {
            try {
                JsonParser jsonParser = new JsonParser();
                JsonElement jsonElement = jsonParser.parse(response);
                if (jsonElement.isJsonObject()) {
                    // Compares as text, so both "error":"1" and "error":1 count as failures; a
                    // missing "error" makes get return null, and the NullPointerException ends in
                    // the RuntimeException branch as UnKnowError.
                    if (jsonElement.getAsJsonObject().get("error").getAsString().equals("1")) {
                        MamaHaoServerError serverError = new MamaHaoServerError();
                        serverError.msg = jsonElement.getAsJsonObject().get("info").getAsString();
                        mApiCallBack.onApiFailure(getTag(), serverError, null);
                    } else {
                        mApiCallBack.onApiOnSuccess(getTag(),
                                new Gson().fromJson(jsonElement.getAsJsonObject().get("info"),
                                        clazz));
                    }
                } else {
                    // A reply that parses but is an array or primitive, such as [], is reported as
                    // a parse error.
                    mApiCallBack.onApiFailure(getTag(), null, MamaHaoError.ParseError);
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                // 如果解析异常则调用错误
                mApiCallBack.onApiFailure(getTag(), null, MamaHaoError.ParseError);
            } catch (JsonIOException e) {
                e.printStackTrace();
                // 如果解析异常则调用错误
                mApiCallBack.onApiFailure(getTag(), null, MamaHaoError.ParseError);
            } catch (JsonParseException e) {
                e.printStackTrace();
                // 如果解析异常则调用错误
                mApiCallBack.onApiFailure(getTag(), null, MamaHaoError.ParseError);
            } catch (RuntimeException e) {
                e.printStackTrace();
                // 如果解析异常则调用错误
                mApiCallBack.onApiFailure(getTag(), null, MamaHaoError.UnKnowError);
            }
        }
    }
}
