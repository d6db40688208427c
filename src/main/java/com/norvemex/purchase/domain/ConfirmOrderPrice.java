/*
 * Read-only breakdown line: the amount is a float, and isReduce says whether it counts as a
 * deduction.
 */
package com.norvemex.purchase.domain;

/**
 * 确认订单页价格明细的一行
 */
public class ConfirmOrderPrice {
    private String name;      // 名称，如 "运费"
    private float price;      // 金额
    private boolean isReduce; // 是否为减免

    public String getName() {
        return name;
    }

    public float getPrice() {
        return price;
    }

    public boolean isReduce() {
        return isReduce;
    }
}
