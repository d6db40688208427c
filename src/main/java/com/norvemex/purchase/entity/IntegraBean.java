/*
 * A points change and its time, both kept as strings; a signed value such as "+10" must be parsed
 * before summing.
 */
package com.norvemex.purchase.entity;

/**
 * 积分收支记录
 */
public class IntegraBean {
    private String price; // 积分变动，如 "+10"
    private String time;  // 时间

    public String getPrice() {
        return price;
    }

    public String getTime() {
        return time;
    }
}
