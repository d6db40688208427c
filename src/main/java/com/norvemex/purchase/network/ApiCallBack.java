package com.norvemex.purchase.network;

import com.norvemex.purchase.network.entity.MamaHaoServerError;

/**
 * Receives the outcome of a request. tag is the request's ReqTag; error is the server's refusal
 * and clientError a transport or parse failure (one of the two is null).
 */
public interface ApiCallBack {
    void onApiOnSuccess(Object tag, Object data);

    void onApiFailure(Object tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError);
}
