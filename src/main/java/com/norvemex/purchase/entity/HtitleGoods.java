/*
 * Holds a listed product's image, name, two prices and purchase count. All are strings, set
 * together by the constructor and readable or replaceable one by one.
 */
package com.norvemex.purchase.entity;

public class HtitleGoods {
	private String img;
	private String name;      //商品名
	private String mony1;     //现价
	private String mony2;     //原价
	private String buys;      //购买数
	
	/**
	 * Takes five string parameters in the order img, name, mony1, mony2, buys; passing the two
	 * prices in the wrong order still compiles.
	 */
	public HtitleGoods(String img,String name, String mony1, String mony2,String buys) {
		super();
		this.img = img;
		this.name = name;
		this.mony1 = mony1;
		this.mony2 = mony2;
		this.buys = buys;
	}

	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMony1() {
		return mony1;
	}

	public void setMony1(String mony1) {
		this.mony1 = mony1;
	}

	public String getMony2() {
		return mony2;
	}

	public void setMony2(String mony2) {
		this.mony2 = mony2;
	}

	public String getBuys() {
		return buys;
	}

	public void setBuys(String buys) {
		this.buys = buys;
	}
	
	

}
