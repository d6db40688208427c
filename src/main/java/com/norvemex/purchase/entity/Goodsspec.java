package com.norvemex.purchase.entity;

/**
 * 商品规格
 */
public class Goodsspec {
}
