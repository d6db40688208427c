/*
 * Read-only review with a float score, so fractions are possible; the time and the image addresses
 * are kept as strings.
 */
package com.norvemex.purchase.domain;

import java.util.List;

/**
 * 一条商品评价
 */
public class EvalutionListData {
    private float star;            // 星级
    private String username;       // 评价人
    private String content;        // 内容
    private String create_time;    // 时间
    private String avatar_url;     // 头像
    private List<String> img_path; // 晒图

    public float getStar() {
        return star;
    }

    public String getUsername() {
        return username;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    /**
     * Null unless filled from outside the class.
     */
    public List<String> getImg_path() {
        return img_path;
    }
}
