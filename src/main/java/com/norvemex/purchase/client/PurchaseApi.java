package com.norvemex.purchase.client;

import android.text.TextUtils;

import com.norvemex.purchase.domain.DeliveryAddr;

/**
 * 保存当前位置的地址。定位之前使用默认城市的地址
 */
public class PurchaseApi {
    private static PurchaseApi instance;
    private DeliveryAddr deliveryAddr;

    private PurchaseApi() {
        // Same default address as HomeFragment uses when locating fails.
        deliveryAddr = new DeliveryAddr();
        deliveryAddr.setProvince("杭州省");
        deliveryAddr.setCity("杭州市");
        deliveryAddr.setArea("西湖区");
        deliveryAddr.setAddrDetail("");
    }

    public static synchronized PurchaseApi getInstance() {
        if (instance == null) {
            instance = new PurchaseApi();
        }
        return instance;
    }

    /**
     * Never null, and its province is never empty.
     */
    public DeliveryAddr getDeliveryAddr() {
        return deliveryAddr;
    }

    /**
     * An address without a province is ignored, so the current one stays.
     */
    public void changedAddress(DeliveryAddr addr) {
        if (addr != null && !TextUtils.isEmpty(addr.getProvince())) {
            deliveryAddr = addr;
        }
    }
}
