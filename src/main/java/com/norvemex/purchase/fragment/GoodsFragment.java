package com.norvemex.purchase.fragment;

/**
 * 购买须知 tab of the goods detail: the page set by setPath, as GoodsDetail shows it.
 */
public class GoodsFragment extends GoodsDetail {

    public static GoodsFragment getInstance() {
        return new GoodsFragment();
    }
}
