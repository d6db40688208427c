/*
 * Serializable order summary built through the constructor. Afterwards only the total can change,
 * and the order type has no getter.
 */
package com.norvemex.purchase.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 确认订单页的数据：订单总额，选中的商品，订单类型。通过 Intent 传给确认订单页
 */
public class ConfirmOrderData implements Serializable {
    private float price;                       // 本次订单总额
    /**
     * Stored as given, not copied, so later changes by the caller show here.
     */
    private List<ShoppingCartGoods> seledData; // 选中的商品
    private int type;                          // 订单类型

    public ConfirmOrderData(float price, List<ShoppingCartGoods> seledData, int type) {
        this.price = price;
        this.seledData = seledData;
        this.type = type;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public List<ShoppingCartGoods> getSeledData() {
        return seledData;
    }
}
