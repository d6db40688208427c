/*
 * A goods category with an int id, a title and a header image path; TypeGoodsPage saves the id and
 * img_path of up to eleven rows into preferences.
 */
package com.norvemex.purchase.domain;

/**
 * 商品分类
 */
public class ScreenCat {
    private int id;          // 分类id
    private String title;    // 分类名称
    private String img_path; // 分类头图

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_path() {
        return img_path;
    }
}
