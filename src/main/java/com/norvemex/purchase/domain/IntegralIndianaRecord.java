/*
 * Read-only entry. Both fields are strings, so the number keeps its exact text, leading zeros
 * included.
 */
package com.norvemex.purchase.domain;

import java.io.Serializable;

/**
 * 夺宝参与记录，随 IntegralIndiana 一起序列化
 */
public class IntegralIndianaRecord implements Serializable {
    private String time;   // 参与时间
    private String number; // 参与号码

    public String getTime() {
        return time;
    }

    public String getNumber() {
        return number;
    }
}
