/*
 * Holds a sign-in summary exactly as received. today_sign and prize stay raw strings with no
 * parsing, and signlist is stored and returned as the same reference.
 */
package com.norvemex.purchase.domain;

import java.util.List;

public class QiandaoData {

	private String today_sign; // 是否签到
	private String prize;      // 本月累计签到次数
	private List<String> signlist; //本月签到具体日期
	
	public String getToday_sign() {
		return today_sign;
	}
	public void setToday_sign(String today_sign) {
		this.today_sign = today_sign;
	}
	public String getPrize() {
		return prize;
	}
	public void setPrize(String prize) {
		this.prize = prize;
	}
	public List<String> getSignlist() {
		return signlist;
	}
	public void setSignlist(List<String> signlist) {
		this.signlist = signlist;
	}

	
}
