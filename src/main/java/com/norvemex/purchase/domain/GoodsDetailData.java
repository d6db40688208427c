/*
 * Read-only product detail made of a GoodInfo and two separate lists, the spec categories and the
 * price per spec; nothing in this class links the two lists.
 */
package com.norvemex.purchase.domain;

import java.util.List;

/**
 * 商品详情：商品信息，规格分类，规格价格
 */
public class GoodsDetailData {
    private GoodInfo goodinfo;           // 商品信息
    private List<SKUData> categorylist;  // 规格分类
    private List<SKUPrice> pricelist;    // 各规格的价格

    public GoodInfo getGoodinfo() {
        return goodinfo;
    }

    public List<SKUData> getCategorylist() {
        return categorylist;
    }

    public List<SKUPrice> getPricelist() {
        return pricelist;
    }

    /**
     * 商品基本信息
     */
    public static class GoodInfo {
        private String goods_id;       // 商品id
        private String title;          // 标题
        private List<String> img_path; // 图片列表
        /**
         * A whole number, unlike the two prices below, which are floats.
         */
        private int sold_count;        // 月销量
        /**
         * Floats here, while CollectionGoods keeps the same prices as text.
         */
        private float discount_price;  // 现价
        private float original_price;  // 原价
        /**
         * Text rather than a number, unlike the prices.
         */
        private String postage;        // 运费
        private String info;           // 详情网页地址
        /**
         * Kept as text with no boolean helper, so callers compare it with "1" themselves.
         */
        private String is_follow;      // "1": 已收藏

        public String getGoods_id() {
            return goods_id;
        }

        public String getTitle() {
            return title;
        }

        public List<String> getImg_path() {
            return img_path;
        }

        public int getSold_count() {
            return sold_count;
        }

        public float getDiscount_price() {
            return discount_price;
        }

        public float getOriginal_price() {
            return original_price;
        }

        public String getPostage() {
            return postage;
        }

        public String getInfo() {
            return info;
        }

        public String getIs_follow() {
            return is_follow;
        }
    }
}
