/*
 * A fan entry of four strings, each with a getter and setter pair. level is text, not a number, so
 * sorting fans by level compares strings: "10" sorts before "9" because '1' is less than '9'.
 */
package com.norvemex.purchase.entity;

/**
 * 粉丝，由 fastjson 按 setter 填充
 */
public class FansBean {
    private String avatar_url;  // 头像
    private String nickname;    // 昵称
    private String level;       // 等级
    private String create_time; // 加入时间

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
