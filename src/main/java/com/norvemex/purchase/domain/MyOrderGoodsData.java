/*
 * One goods line of an order, which also carries copies of its order's fields. The goods fields
 * can only be read, through getters. The order-level fields and posType have setters, so they can
 * be written after the object exists. Rows of one order therefore share the same order values once
 * those are set, and posType records where each row sits among its order's goods.
 */
package com.norvemex.purchase.domain;

/**
 * 订单中的一个商品。列表里还带上所属订单的字段，posType 标明它在订单中的位置
 */
public class MyOrderGoodsData {
    private String id;          // 商品id
    private String img_path;    // 图片路径
    private String title;       // 标题
    private String sku;         // 规格
    private int count;          // 数量
    /**
     * A float, so decimal prices such as 0.1 are held inexactly; format them before display rather
     * than printing the raw value.
     */
    private float min_price;    // 单价
    private String orderId;     // 订单id
    /**
     * Order-level value copied onto the row, so every row of one order carries the same amount
     * once it is set.
     */
    private float amount;       // 订单金额
    private String order_no;    // 订单号
    private int status;         // 订单状态
    private String status_name; // 状态名称
    private int type;           // 订单类型
    private String integral;    // 积分
    private String posttype;    // 快递公司
    private String postid;      // 快递单号
    /**
     * For an order with three goods, the rows get 1, 0, 2; an order with a single goods gets 3.
     */
    private int posType;        // 3 单个商品，1 第一个，2 最后一个，0 中间

    public String getId() {
        return id;
    }

    public String getImg_path() {
        return img_path;
    }

    public String getTitle() {
        return title;
    }

    public String getSku() {
        return sku;
    }

    public int getCount() {
        return count;
    }

    public float getMin_price() {
        return min_price;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public void setPosttype(String posttype) {
        this.posttype = posttype;
    }

    public void setPostid(String postid) {
        this.postid = postid;
    }

    public int getPosType() {
        return posType;
    }

    /**
     * Any int is stored without a check, though the field comment gives meaning only to 0 to 3.
     */
    public void setPosType(int posType) {
        this.posType = posType;
    }
}
