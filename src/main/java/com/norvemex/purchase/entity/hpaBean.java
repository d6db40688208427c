/*
 * An icon and name set once by the constructor and read back through getters; there is no setter.
 */
package com.norvemex.purchase.entity;

/**
 * 图标加名称的入口
 */
public class hpaBean {
    private int img;     // 图标资源id
    private String name; // 名称

    /**
     * Takes the icon resource id first, then the name.
     */
    public hpaBean(int img, String name) {
        this.img = img;
        this.name = name;
    }

    public int getImg() {
        return img;
    }

    public String getName() {
        return name;
    }
}
