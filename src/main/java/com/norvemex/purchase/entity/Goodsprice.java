/*
 * Holds the price and stock of one product spec, linked to its product by goods_id and to its spec
 * by category_id. Every value, including stock and both prices, is kept as a string, so callers
 * must parse before comparing or doing arithmetic.
 */
package com.norvemex.purchase.entity;

public class Goodsprice {
	private String category_id;      //商品对应规格id
	private String original_price;   //原价
	private String discount_price;    //现价
	private String stock;			 //库存
	private String goods_id;		 //商品id
	private String small_img;		 //商品listView展示图列表
	
	/**
	 * Parameters follow the field order; all six are strings, so passing two of them in swapped
	 * positions still compiles.
	 */
	public Goodsprice(String category_id, String original_price,String discount_price,String stock,
			String goods_id,String small_img) {
		super();
		this.category_id = category_id;
		this.original_price = original_price;
		this.discount_price = discount_price;
		this.stock = stock;
		this.goods_id = goods_id;
		this.small_img = small_img;
	}
	public String getCategory_id() {
		return category_id;
	}
	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}
	public String getOriginal_price() {
		return original_price;
	}
	public void setOriginal_price(String original_price) {
		this.original_price = original_price;
	}
	public String getDiscount_price() {
		return discount_price;
	}
	public void setDiscount_price(String discount_price) {
		this.discount_price = discount_price;
	}
	public String getStock() {
		return stock;
	}
	public void setStock(String stock) {
		this.stock = stock;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getSmall_img() {
		return small_img;
	}
	public void setSmall_img(String small_img) {
		this.small_img = small_img;
	}
	

}
