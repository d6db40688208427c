/*
 * Lists only orders with status 5, reusing all of OrderAllFragment's loading and display.
 */
package com.norvemex.purchase.fragment;

/**
 * 代评价订单fragment
 */
public class OrderWaitEvalutionFragment extends OrderAllFragment {

	@Override
	protected void setRequestData() {
		orderTypeAll = 5;
	}

}
