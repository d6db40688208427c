package com.norvemex.purchase.entity;

/**
 * 猜你喜欢的商品，字段同 HomeGoodsDatas
 */
public class LikeBean {
    private String id;            // 商品id
    private String title;         // 标题
    private String img_path;      // 图片路径
    private float discount_price; // 现价
    private float original_price; // 原价

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_path() {
        return img_path;
    }

    public float getDiscount_price() {
        return discount_price;
    }

    public float getOriginal_price() {
        return original_price;
    }
}
