package com.norvemex.purchase.utils;

import com.zjfx.zandehall.R;

/**
 * Addresses of the shop server. HOST is the one setting every address is built from: the system
 * property "shop.host", by default this machine.
 */
public class Constant {
    public static final String HOST = System.getProperty("shop.host", "http://127.0.0.1:8090");
    /** Every apiCode call is a POST to this address. */
    public static final String URL_BASE = HOST + "/api";
    /** Tells the server that a payment went through (param out_trade_no). */
    public static final String URL_PAY_BACK = HOST + "/payback";
    /** Parcel tracking page; callers append ?type=&postid=. */
    public static final String URL_WULIU = HOST + "/wuliu";
    /** The title bar's back arrow. */
    public static final int DEFAULT_LEFT_BACK = R.drawable.back;
}
