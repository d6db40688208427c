/*
 * Holds a discounted product's image path, name and two price strings. All four are set by the
 * constructor and can each be replaced later.
 */
package com.norvemex.purchase.entity;

/**
 * 优惠商品
 *
 */
public class SaleGoods {
	private String img_path;
	private String gname;
	private String gmony1;
	private String gmony2;

	/**
	 * All four parameters are strings in field order, so the compiler cannot catch swapped prices.
	 */
	public SaleGoods(String img_path, String gname, String gmony1, String gmony2) {
		this.img_path = img_path;
		this.gname = gname;
		this.gmony1 = gmony1;
		this.gmony2 = gmony2;
	}

	public String getImg_path() {
		return img_path;
	}

	public void setImg_path(String img_path) {
		this.img_path = img_path;
	}

	public String getGname() {
		return gname;
	}

	public void setGname(String gname) {
		this.gname = gname;
	}

	public String getGmony1() {
		return gmony1;
	}

	public void setGmony1(String gmony1) {
		this.gmony1 = gmony1;
	}

	public String getGmony2() {
		return gmony2;
	}

	public void setGmony2(String gmony2) {
		this.gmony2 = gmony2;
	}


}
