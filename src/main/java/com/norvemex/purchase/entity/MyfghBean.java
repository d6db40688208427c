/*
 * A read-only icon and name pair; img is 0 and name null unless set, and there is no setter.
 */
package com.norvemex.purchase.entity;

/**
 * 图标加名称的一项
 */
public class MyfghBean {
    private int img;     // 图标资源id
    private String name; // 名称

    public int getImg() {
        return img;
    }

    public String getName() {
        return name;
    }
}
