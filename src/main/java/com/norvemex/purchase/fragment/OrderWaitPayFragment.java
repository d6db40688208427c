/*
 * Lists only orders with status 2, reusing all of OrderAllFragment's loading and display.
 */
package com.norvemex.purchase.fragment;

/**
 * 待支付订单fragment
 */
public class OrderWaitPayFragment extends OrderAllFragment {

	@Override
	protected void setRequestData() {
		orderTypeAll = 2;
	}
	
}
