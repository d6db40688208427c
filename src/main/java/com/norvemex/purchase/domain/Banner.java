/*
 * Read-only carousel item holding an image address and the page a tap opens, with no setters.
 */
package com.norvemex.purchase.domain;

/**
 * 夺宝页轮播图
 */
public class Banner {
    private String img_url; // 图片地址
    private String to_url;  // 点击跳转的网页地址

    public String getImg_url() {
        return img_url;
    }

    public String getTo_url() {
        return to_url;
    }
}
