package com.norvemex.purchase.network.entity;

/**
 * 服务器返回的错误，msg 为 info 中的提示文字
 */
public class MamaHaoServerError {
    public String msg;
}
