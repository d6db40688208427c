/*
 * Lists only orders with status 6, reusing all of OrderAllFragment's loading and display.
 */
package com.norvemex.purchase.fragment;

/**
 * 退款中订单fragment
 */ 
public class OrderRefundFragment extends OrderAllFragment {

	@Override
	protected void setRequestData() {
		orderTypeAll = 6;
	}

}
