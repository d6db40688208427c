package com.norvemex.purchase.fragment;

/**
 * 规格参数 tab of the goods detail: the page set by setPath, as GoodsDetail shows it.
 */
public class GoodsParams extends GoodsDetail {

    public static GoodsParams getInstance() {
        return new GoodsParams();
    }
}
