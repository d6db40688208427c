/*
 * One selectable spec value; its id is what SKUPrice joins into category_id.
 */
package com.norvemex.purchase.domain;

/**
 * 规格的一个可选值
 */
public class SKUCategory {
    private String id;    // 规格值id
    private String value; // 显示的文字

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
