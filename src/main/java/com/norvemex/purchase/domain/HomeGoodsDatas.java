/*
 * Read-only product in a list. One float carries the current price, points or progress depending
 * on the list, and the group is text.
 */
package com.norvemex.purchase.domain;

/**
 * 商品列表中的一个商品
 */
public class HomeGoodsDatas {
    private String id;            // 商品id
    private String title;         // 标题
    private String img_path;      // 图片路径
    private float discount_price; // 现价（积分商城为积分，夺宝为参与进度）
    private float original_price; // 原价
    private int sold_count;       // 销量
    /**
     * Text, so compare it with "1", "2" or "3" as strings.
     */
    private String group_id;      // 分组 "1"/"2"/"3"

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

    public int getSold_count() {
        return sold_count;
    }

    public String getGroup_id() {
        return group_id;
    }
}
