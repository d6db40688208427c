/*
 * Carries what a payment step needs: the order batch number and the amount, both set by the
 * constructor. The pay channel starts null and is filled in later through setPayWay. price is a
 * float, so amounts such as 0.1 are held approximately.
 */
package com.norvemex.purchase.domain;

/**
 * 用于记录需要支付的密钥和金额
 *
 */
public class PayInfo {
    private String orderBatchNo;
    private float price;
    /**
     * 实际支付类型，如微信，支付宝，余额
     */
    private String payWay;

    public PayInfo(String orderBatchNo, float price) {
        this.orderBatchNo = orderBatchNo;
        this.price = price;
    }

    public String getOrderBatchNo() {
        return orderBatchNo;
    }

    public void setOrderBatchNo(String orderBatchNo) {
        this.orderBatchNo = orderBatchNo;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

}
