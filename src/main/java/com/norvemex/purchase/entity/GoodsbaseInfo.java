package com.norvemex.purchase.entity;

/**
 * 商品基本信息
 */
public class GoodsbaseInfo {
}
