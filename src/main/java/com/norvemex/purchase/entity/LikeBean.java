package com.norvemex.purchase.entity;

import com.norvemex.purchase.domain.HomeGoodsDatas;

/**
 * 猜你喜欢的商品，字段同 HomeGoodsDatas
 */
public class LikeBean extends HomeGoodsDatas {
}
