/*
 * Serializable address whose location parts have setters, while the id, consignee and phone are
 * read-only. The default flag is kept as text, and isDefault turns it into a boolean.
 */
package com.norvemex.purchase.domain;

import java.io.Serializable;

/**
 * 收货地址
 */
public class DeliveryAddr implements Serializable {
    private String deliveryAddrId; // 地址id
    private String consignee;      // 收货人
    private String phone;          // 电话
    private String province;       // 省
    private String city;           // 市
    private String area;           // 区
    private String addrDetail;     // 详细地址
    private String isDefault;      // "1" 默认地址，"0" 不是

    public String getDeliveryAddrId() {
        return deliveryAddrId;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    /**
     * PurchaseApi.changedAddress accepts an address only when this is non-empty.
     */
    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddrDetail() {
        return addrDetail;
    }

    public void setAddrDetail(String addrDetail) {
        this.addrDetail = addrDetail;
    }

    /**
     * True only for "1".
     */
    public boolean isDefault() {
        // Null or any other text, such as "0" or "true", gives false.
        return "1".equals(isDefault);
    }

    /**
     * Takes the raw text, so pass "1" to make isDefault true.
     */
    public void setDefault(String isDefault) {
        this.isDefault = isDefault;
    }
}
