/*
 * Reuses OrderTakeFragment unchanged except that it sends indiana_status 2.
 */
package com.norvemex.purchase.fragment;

public class OrderTakeFinishFragment extends OrderTakeFragment {

	@Override
	protected void setRequestData() {
		orderTypeAll = 2;
	}

}
