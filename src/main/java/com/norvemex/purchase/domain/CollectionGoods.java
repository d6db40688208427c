/*
 * Read-only saved product whose five fields are all strings; nothing in the class sets them.
 */
package com.norvemex.purchase.domain;

/**
 * 收藏的商品，价格直接显示，所以保存为文字
 */
public class CollectionGoods {
    private String goods_id;       // 商品id
    private String title;          // 标题
    private String img_path;       // 图片路径
    /**
     * Held as text here, while HomeGoodsDatas and GoodInfo hold prices as floats.
     */
    private String discount_price; // 现价
    private String original_price; // 原价

    public String getGoods_id() {
        return goods_id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_path() {
        return img_path;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public String getOriginal_price() {
        return original_price;
    }
}
