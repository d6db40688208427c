/*
 * A read-only title and content pair; the class exposes getters only, with no constructor or
 * setter.
 */
package com.norvemex.purchase.domain;

/**
 * 会员特权的一条说明
 */
public class MemberRankData {
    private String title;   // 标题
    private String content; // 内容

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
