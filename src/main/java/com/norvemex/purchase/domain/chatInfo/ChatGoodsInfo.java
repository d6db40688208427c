package com.norvemex.purchase.domain.chatInfo;

import java.io.Serializable;

/**
 * 发送给聊天的商品，随 ChatInfo 一起序列化
 */
public class ChatGoodsInfo implements Serializable {
}
