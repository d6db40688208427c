/*
 * Wraps a single ChatGoodsInfo item as a chat payload; the item is set at construction and can be
 * replaced later.
 */
package com.norvemex.purchase.domain.chatInfo;

import java.io.Serializable;

/**发送给聊天信息的类*/
public class ChatInfo implements Serializable {
    private ChatGoodsInfo item;


    public ChatInfo(ChatGoodsInfo item) {
        this.item = item;
    }

    public ChatGoodsInfo getItem() {
        return item;
    }

    public void setItem(ChatGoodsInfo item) {
        this.item = item;
    }
}
