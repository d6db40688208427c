/*
 * A partner earning record of six strings with getter and setter pairs, pairing the ordering
 * user's avatar and nickname with the goods image and title. amount is text, so summing records
 * means parsing each value first: "3.20" and "1.80" give about 5.0 as floats.
 */
package com.norvemex.purchase.entity;

/**
 * 合伙人收益记录，由 fastjson 按 setter 填充
 */
public class HehuoBean {
    /**
     * avatar_url belongs to the ordering user and img_path to the goods; both are image addresses,
     * so they are easy to mix up.
     */
    private String avatar_url;  // 下单人头像
    private String img_path;    // 商品图片
    private String nickname;    // 下单人昵称
    private String create_time; // 时间
    private String amount;      // 收益金额
    private String title;       // 商品名

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
