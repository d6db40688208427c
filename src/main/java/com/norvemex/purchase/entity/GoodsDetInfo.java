/*
 * Groups one base info record with lists of specs and prices; the class declares no constructor or
 * accessors.
 */
package com.norvemex.purchase.entity;

import java.util.List;

//商品详情
public class GoodsDetInfo {
	private GoodsbaseInfo  goodsbaseInfoList;
	private List<Goodsspec> goodsspecs;
	private List<Goodsprice> goodsprices;


}
