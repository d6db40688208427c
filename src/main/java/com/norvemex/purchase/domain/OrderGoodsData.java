/*
 * One order in an order list: header fields, its goods as MyOrderGoodsData rows and, for indiana
 * orders, an IntegralIndiana with a string status. Every field is read through a getter only. The
 * goods list and the IntegralIndiana are handed out as the held references.
 */
package com.norvemex.purchase.domain;

import java.util.List;

/**
 * 订单列表中的一个订单；夺宝订单还带 integralIndiana 和 indiana_status
 */
public class OrderGoodsData {
    private String id;                       // 订单id
    private String order_no;                 // 订单号
    private int status;                      // 订单状态
    private String status_name;              // 状态名称
    private int type;                        // 订单类型
    private float amount;                    // 订单金额
    private String integral;                 // 积分
    private String posttype;                 // 快递公司
    private String postid;                   // 快递单号
    private List<MyOrderGoodsData> goodlist; // 商品
    /**
     * Stays null unless filled, so orders without this data yield null from getIntegralIndiana;
     * check it before use.
     */
    private IntegralIndiana integralIndiana; // 夺宝信息
    /**
     * A String, unlike the int status field, so compare it with equals rather than ==.
     */
    private String indiana_status;           // 夺宝订单状态

    public String getId() {
        return id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public int getType() {
        return type;
    }

    public float getAmount() {
        return amount;
    }

    public String getIntegral() {
        return integral;
    }

    public String getPosttype() {
        return posttype;
    }

    public String getPostid() {
        return postid;
    }

    public List<MyOrderGoodsData> getGoodlist() {
        return goodlist;
    }

    public IntegralIndiana getIntegralIndiana() {
        return integralIndiana;
    }

    public String getIndiana_status() {
        return indiana_status;
    }
}
