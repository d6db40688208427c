package com.norvemex.purchase.network;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.norvemex.purchase.network.entity.MamaHaoServerError;

import java.util.ArrayList;
import java.util.List;

/**
 * The envelope {"error": ..., "info": ...} shared by the request parsers, as LoginRequest reads it:
 * an "error" of "1" is a failure whose "info" is the message; otherwise parseInfo turns "info"
 * into what the callback receives. Bad JSON is a ParseError, any other fault an UnKnowError.
 */
abstract class EnvelopeRequest extends AbstractRequest<String> implements Response.Listener<String> {

    EnvelopeRequest(Context context, int method, String url, ApiCallBack listener) {
        super(context, method, url, listener);
        mListener = this;
    }

    protected abstract Object parseInfo(JsonElement info);

    @Override
    public void onResponse(String response) {
        synchronized (mApiCallBack) {
            Object data = null;
            MamaHaoServerError serverError = null;
            MamaHaoError clientError = null;
            try {
                JsonElement jsonElement = new JsonParser().parse(response);
                if (!jsonElement.isJsonObject()) {
                    clientError = MamaHaoError.ParseError;
                } else if (jsonElement.getAsJsonObject().get("error").getAsString().equals("1")) {
                    serverError = new MamaHaoServerError();
                    serverError.msg = jsonElement.getAsJsonObject().get("info").getAsString();
                } else {
                    data = parseInfo(jsonElement.getAsJsonObject().get("info"));
                }
            } catch (JsonParseException e) {
                clientError = MamaHaoError.ParseError;
            } catch (RuntimeException e) {
                clientError = MamaHaoError.UnKnowError;
            }
            // The callbacks run outside the try, so a fault in them is not taken for a bad reply.
            if (serverError != null || clientError != null) {
                mApiCallBack.onApiFailure(getTag(), serverError, clientError);
            } else {
                mApiCallBack.onApiOnSuccess(getTag(), data);
            }
        }
    }

    /** A bare array, or the array under "rows" of an object. */
    static <T> List<T> parseList(JsonElement info, Class<T> clazz) {
        JsonArray rows = info.isJsonArray() ? info.getAsJsonArray()
                : info.getAsJsonObject().getAsJsonArray("rows");
        List<T> list = new ArrayList<>();
        Gson gson = new Gson();
        for (JsonElement element : rows) {
            list.add(gson.fromJson(element, clazz));
        }
        return list;
    }
}
