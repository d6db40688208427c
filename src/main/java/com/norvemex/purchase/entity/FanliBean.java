/*
 * A rebate record of five strings, each with a getter and setter pair. amount and rate stay as
 * text, so arithmetic or a percentage display needs parsing first, and parsing throws
 * NumberFormatException on text that is not a number.
 */
package com.norvemex.purchase.entity;

/**
 * 返利记录，由 fastjson 按 setter 填充
 */
public class FanliBean {
    private String img_path;    // 商品图片
    private String title;       // 商品名
    private String create_time; // 时间
    /**
     * Stored exactly as passed to setAmount; no rounding or parsing happens here.
     */
    private String amount;      // 返利金额
    private String rate;        // 返利比例

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
