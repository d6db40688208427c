/*
 * Mutable user record with a getter and setter for each of its eight string fields. MyApplication
 * reads it back through SharedPreference for the token, id, nickname and referral code. It counts
 * the user as logged in only when userToken is non-empty.
 */
package com.norvemex.purchase.domain;

/**
 * 登录返回的用户信息，由 SharedPreference 保存和读回
 */
public class LoginData {
    private String userToken;     // 用户令牌
    private String id;            // 用户id
    private String nickname;      // 昵称
    private String avatar_url;    // 头像
    /**
     * The same codes that ChoiseBabySex reports, but kept as text.
     */
    private String sex;           // "1" 男，"2" 女
    /**
     * One string; split on '>' to get the three parts back.
     */
    private String liveAddress;   // 所在地 "省>市>区"
    private String referral_code; // 推荐码
    private String mobile;        // 手机号

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getLiveAddress() {
        return liveAddress;
    }

    public void setLiveAddress(String liveAddress) {
        this.liveAddress = liveAddress;
    }

    public String getReferral_code() {
        return referral_code;
    }

    public void setReferral_code(String referral_code) {
        this.referral_code = referral_code;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
