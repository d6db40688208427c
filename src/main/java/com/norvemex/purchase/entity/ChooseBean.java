package com.norvemex.purchase.entity;

/**
 * 滚积分
 *
 */
public class ChooseBean {
}
