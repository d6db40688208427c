/*
 * Reuses OrderTakeFragment unchanged except that it sends indiana_status 1.
 */
package com.norvemex.purchase.fragment;

public class OrderTakeIngFragment extends OrderTakeFragment {

	@Override
	protected void setRequestData() {
		orderTypeAll = 1;
	}
	
}
