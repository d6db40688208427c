/*
 * A named spec group with its selectable values; values is the held list, null if never set.
 */
package com.norvemex.purchase.domain;

import java.util.List;

/**
 * 一组规格，如 "颜色" 和它的可选值
 */
public class SKUData {
    private String title;             // 规格名称
    private List<SKUCategory> values; // 可选值

    public String getTitle() {
        return title;
    }

    public List<SKUCategory> getValues() {
        return values;
    }
}
