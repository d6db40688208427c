/*
 * Lists only orders with status 4, reusing all of OrderAllFragment's loading and display.
 */
package com.norvemex.purchase.fragment;

/**
 * 代收货订单fragment
 */  
public class OrderWaitReceiveFragment extends OrderAllFragment {

	@Override
	protected void setRequestData() {
		orderTypeAll = 4;
	}

}
