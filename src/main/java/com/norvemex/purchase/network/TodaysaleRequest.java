/*
 * Sends a request and turns its JSON reply into a list of clazz objects taken from one array
 * inside "info", reporting the list to the ApiCallBack. Constructors prepend Constant.URL_BASE or
 * a given server to the path, default to POST and make this object the listener. An "error" of "1"
 * yields a MamaHaoServerError whose message is "info"; JSON problems become MamaHaoError codes;
 * exceptions that are not RuntimeException are only logged.
 */
package com.norvemex.purchase.network;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.norvemex.purchase.network.entity.DefaultMamahaoServerError;
import com.norvemex.purchase.network.entity.MamaHaoServerError;
import com.norvemex.purchase.utils.Constant;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TodaysaleRequest<T, V extends MamaHaoServerError> extends AbstractRequest<String> implements Response.Listener<String> {
    private static final String TAG = "PureListRequest";
    private Class<T> clazz;
    private Class<V> mErrorEntity;

    public Class<V> getErrorEntity() {
        return mErrorEntity;
    }

    public void setErrorEntity(Class<V> errorEntity) {
        mErrorEntity = errorEntity;
    }

    public TodaysaleRequest(Context context, String url, ApiCallBack listener, Class<T> clazz) {
        this(context, Method.POST, url, listener, clazz);
    }

    public TodaysaleRequest(Context context, int method, String url, ApiCallBack listener,
                            Class<T> clazz) {
        super(context, method, Constant.URL_BASE + url, listener);
        this.clazz = clazz;
        mListener = this;
        mErrorEntity = (Class<V>) DefaultMamahaoServerError.class;
    }

    public TodaysaleRequest(Context context, int method, String server, String url, ApiCallBack listener,
                            Class<T> clazz) {
        super(context, method, server + url, listener);
        this.clazz = clazz;
        mListener = this;
        mErrorEntity = (Class<V>) DefaultMamahaoServerError.class;
    }

    @Override
    public void onResponse(String response) {
        synchronized (mApiCallBack) {
            try {
                JsonParser jsonParser = new JsonParser();
                JsonElement jsonElement = jsonParser.parse(response);
                if (jsonElement.isJsonObject()) {
                    // Text comparison: "error":1 and "error":"1" both mean failure. If "error" is
                    // absent, get returns null and the resulting NullPointerException lands in the
                    // RuntimeException branch.
                    if (jsonElement.getAsJsonObject().get("error").getAsString().equals("1")) {
                        MamaHaoServerError serverError = new MamaHaoServerError();
                        serverError.msg = jsonElement.getAsJsonObject().get("info").getAsString();
                        mApiCallBack.onApiFailure(getTag(), serverError, null);
                    } else {
                        // On success "info" must be a JSON object; a string or array here throws
                        // IllegalStateException, which is handled as a RuntimeException.
                        JsonObject jsonobject = jsonElement.getAsJsonObject().get("info").getAsJsonObject() ;
                        // Date fields of T are parsed with this pattern; a date in another format
                        // makes fromJson throw JsonSyntaxException.
                        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                        List<T> objList3 = new ArrayList<>();

                        // only the entries under key "3" are returned
                        JsonArray jsonarray3 = jsonobject.getAsJsonArray("3");
                        // If "info" has no key "3", jsonarray3 is null and this call throws
                        // NullPointerException, which the RuntimeException handler reports as
                        // NoConnectionError.
                        Iterator iterator3 = jsonarray3.iterator();

                        while (iterator3.hasNext()) {
                            JsonElement element3 = (JsonElement)iterator3.next();
                            // Each array element becomes one T, kept in order; an empty array
                            // still gives success with an empty list.
                            objList3.add(gson.fromJson(element3, clazz));
                        }

                        mApiCallBack.onApiOnSuccess(getTag(), objList3);
                    }
                } else {
                    // A reply that parses but is not an object, such as [], is reported as
                    // ParseError.
                    mApiCallBack.onApiFailure(getTag(), null, MamaHaoError.ParseError);
                }
            } catch (JsonSyntaxException e) {
                // 如果解析异常则调用错误
                mApiCallBack.onApiFailure(getTag(), null, MamaHaoError.ParseError);
            } catch (JsonIOException e) {
                // 如果解析异常则调用错误
                mApiCallBack.onApiFailure(getTag(), null, MamaHaoError.ParseError);
            } catch (JsonParseException e) {
                // 如果解析异常则调用错误
                mApiCallBack.onApiFailure(getTag(), null, MamaHaoError.ParseError);
            } catch (RuntimeException e) {
                // 如果解析异常则调用错误
                mApiCallBack.onApiFailure(getTag(), null, MamaHaoError.NoConnectionError);
            }catch (Exception e){
                // Reached only by exceptions that are not RuntimeException; it logs and sends
                // nothing to the ApiCallBack.
                Log.e(TAG, "onResponse: "+e.toString() );
            }
        }
    }
}
