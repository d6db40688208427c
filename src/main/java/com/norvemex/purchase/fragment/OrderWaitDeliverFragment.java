/*
 * Lists only orders with status 3, reusing all of OrderAllFragment's loading and display.
 */
package com.norvemex.purchase.fragment;

/**
 * 代发货订单fragment
 */  
public class OrderWaitDeliverFragment extends OrderAllFragment {

	@Override
	protected void setRequestData() {
		orderTypeAll = 3;
	}

}
