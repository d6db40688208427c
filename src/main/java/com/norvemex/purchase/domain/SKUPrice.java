/*
 * Price and stock for one combination of spec values, keyed by category_id. goods_id and both
 * prices have setters; category_id and stock can only be read.
 */
package com.norvemex.purchase.domain;

/**
 * 一种规格组合的价格和库存。category_id 为所选规格值id，以 "," 连接
 */
public class SKUPrice {
    /**
     * Choosing values with ids 12 and 30 gives "12,30"; a lookup by plain string equality
     * therefore needs the same order and separator, since "30,12" would not match.
     */
    private String category_id;   // 规格值id组合
    private String goods_id;      // 单品id
    private float discount_price; // 现价
    private float original_price; // 原价
    private int stock;            // 库存

    public String getCategory_id() {
        return category_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public float getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(float discount_price) {
        this.discount_price = discount_price;
    }

    public void setOriginal_price(float original_price) {
        this.original_price = original_price;
    }

    public int getStock() {
        return stock;
    }
}
