/*
 * Holds a product card made of an int img, a name and two price strings. The constructor sets all
 * four fields, and each can be replaced on its own.
 */
package com.norvemex.purchase.entity;

/**
 * 新商品
 *
 */
public class Hgoods {
	private int img;
	private String gname;
	private String gmony1;
	private String gmony2;

	/**
	 * Parameters follow the field order; the three strings can be swapped by position without a
	 * compile error.
	 */
	public Hgoods(int img, String gname, String gmony1, String gmony2) {
		super();
		this.img = img;
		this.gname = gname;
		this.gmony1 = gmony1;
		this.gmony2 = gmony2;
	}

	public int getImg() {
		return img;
	}

	public void setImg(int img) {
		this.img = img;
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
