/*
 * Read-only profile of a related user in the referral chain: avatar, nickname and phone number,
 * all as strings.
 */
package com.norvemex.purchase.domain;

/**
 * 分销的上级或下级用户
 */
public class FenxiaoData {
    private String avatar_url; // 头像
    private String nickname;   // 昵称
    private String mobile;     // 手机号

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMobile() {
        return mobile;
    }
}
