/*
 * The user figures for the personal page, each with a getter and setter pair. fans_total and
 * integral are ints that default to 0 when never set, while banlance and the other strings default
 * to null, so display code must handle a missing balance separately.
 */
package com.norvemex.purchase.entity;

/**
 * 我的页面的用户数据，由 fastjson 按 setter 填充
 */
public class PersonInfo {
    private String fans_level; // 粉丝级别
    private String avatar_url; // 头像
    /**
     * The field keeps the spelling banlance in both accessor names; a setter-based JSON mapper
     * matches on the setter name, so renaming it changes which key is read.
     */
    private String banlance;   // 余额
    private int fans_total;    // 粉丝数
    private int integral;      // 积分

    public String getFans_level() {
        return fans_level;
    }

    public void setFans_level(String fans_level) {
        this.fans_level = fans_level;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getBanlance() {
        return banlance;
    }

    public void setBanlance(String banlance) {
        this.banlance = banlance;
    }

    public int getFans_total() {
        return fans_total;
    }

    public void setFans_total(int fans_total) {
        this.fans_total = fans_total;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }
}
