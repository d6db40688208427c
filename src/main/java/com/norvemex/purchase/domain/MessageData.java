/*
 * A news item whose five strings are all set by the one constructor; there is no setter, so the
 * values stay fixed once the object exists.
 */
package com.norvemex.purchase.domain;

/**
 * 美物赏析的一条资讯
 */
public class MessageData {
    private String title;       // 标题
    private String sub_title;   // 副标题
    private String img_url;     // 图片地址
    private String create_time; // 发布时间
    private String detail_url;  // 详情网页地址

    /**
     * The arguments follow the field order title, sub_title, img_url, create_time, detail_url; all
     * five are String, so swapping two of them still compiles.
     */
    public MessageData(String title, String sub_title, String img_url, String create_time, String detail_url) {
        this.title = title;
        this.sub_title = sub_title;
        this.img_url = img_url;
        this.create_time = create_time;
        this.detail_url = detail_url;
    }

    public String getTitle() {
        return title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getDetail_url() {
        return detail_url;
    }
}
