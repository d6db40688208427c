package com.norvemex.purchase.entity;

/**
 * 余额记录
 */
public class YueBean {
}
