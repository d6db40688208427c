package com.norvemex.purchase.network.entity;

/**
 * 请求类默认使用的错误类型
 */
public class DefaultMamahaoServerError extends MamaHaoServerError {
}
