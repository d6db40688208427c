/*
 * Full detail of one order, read through getters with no setters: header values, money as floats,
 * the delivery address and the goods rows, which reuse MyOrderGoodsData. getReceiptinfo and
 * getGoodlist return the held references rather than copies, so a caller that changes them changes
 * this object.
 */
package com.norvemex.purchase.domain;

import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailData {
    private String id;                      // 订单id
    private String order_no;                // 订单号
    private int status;                     // 订单状态
    private String status_name;             // 状态名称
    private String create_time;             // 下单时间
    private String note;                    // 买家留言
    /**
     * amount, postage and gold_discount are separate floats; no method here derives one from the
     * others, and decimals like 0.1 are not exact.
     */
    private float amount;                   // 实付金额
    private float postage;                  // 运费
    private float gold_discount;            // 播豆抵扣
    private String integral;                // 积分
    private String posttype;                // 快递公司
    private String postid;                  // 快递单号
    private DeliveryAddr receiptinfo;       // 收货地址
    /**
     * Null until assigned, since it has no default; check it before iterating.
     */
    private List<MyOrderGoodsData> goodlist; // 商品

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

    public String getCreate_time() {
        return create_time;
    }

    public String getNote() {
        return note;
    }

    public float getAmount() {
        return amount;
    }

    public float getPostage() {
        return postage;
    }

    public float getGold_discount() {
        return gold_discount;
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

    public DeliveryAddr getReceiptinfo() {
        return receiptinfo;
    }

    /**
     * Returns the held list itself, so changes made by the caller show up here.
     */
    public List<MyOrderGoodsData> getGoodlist() {
        return goodlist;
    }
}
