/*
 * Represents one cart line. The constructor fills every field except the selection flag, which
 * starts false and changes only through setSel. Price and postage stay strings while count is an
 * int, so a line total must parse price before multiplying by count. The class implements
 * Serializable.
 */
package com.norvemex.purchase.domain;

import java.io.Serializable;

/**
 * 购物车类 包含商品id，card_id
 */
public class ShoppingCartGoods implements Serializable{
	private String good_id; // 商品id

	private String crad_id; // 购物车id
	private String good_title;// 标题
	private String price; // 单价
	private int count; // 数量
	private String img_path; // 图片路径
	private String postage; // 运费
	/**
	 * Not set by the constructor, so every new line starts unselected.
	 */
	private boolean isSel = false;

	/**
	 * count sits between title and price in the parameter list. title, price, img_path and postage
	 * are all strings, so mixing those up by position compiles without error.
	 */
	public ShoppingCartGoods(String good_id, String crad_id, String good_title,
			int count, String price, String img_path, String postage) {
		this.good_id = good_id;
		this.crad_id = crad_id;
		this.good_title = good_title;
		this.count = count;
		this.price = price;
		this.img_path = img_path;
		this.postage = postage;
	}

	public String getGood_id() {
		return good_id;
	}

	public void setGood_id(String good_id) {
		this.good_id = good_id;
	}

	public boolean isSel() {
		return isSel;
	}

	public void setSel(boolean sel) {
		isSel = sel;
	}

	public String getCrad_id() {
		return crad_id;
	}

	public void setCrad_id(String crad_id) {
		this.crad_id = crad_id;
	}

	public String getGood_title() {
		return good_title;
	}

	public void setGood_title(String good_title) {
		this.good_title = good_title;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getImg_path() {
		return img_path;
	}

	public void setImg_path(String img_path) {
		this.img_path = img_path;
	}

	public String getPostage() {
		return postage;
	}

	public void setPostage(String postage) {
		this.postage = postage;
	}

}
