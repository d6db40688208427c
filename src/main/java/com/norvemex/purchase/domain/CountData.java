/*
 * Read-only pair of whole-number counters that stay 0 unless filled.
 */
package com.norvemex.purchase.domain;

/**
 * 用户的积分和播豆数量
 */
public class CountData {
    private int integral; // 积分
    private int gold;     // 播豆

    public int getIntegral() {
        return integral;
    }

    public int getGold() {
        return gold;
    }
}
