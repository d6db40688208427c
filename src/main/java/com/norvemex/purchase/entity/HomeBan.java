/*
 * A banner image path with its title, readable through getters only, with no setter or
 * constructor.
 */
package com.norvemex.purchase.entity;

/**
 * 首页轮播图和活动图
 */
public class HomeBan {
    private String img_path; // 图片地址
    private String title;    // 标题

    public String getImg_path() {
        return img_path;
    }

    public String getTitle() {
        return title;
    }
}
