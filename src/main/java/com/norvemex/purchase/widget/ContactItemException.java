/*
 * Checked exception with an optional detail message; it adds no fields or behaviour.
 */
package com.norvemex.purchase.widget;

/**
 * 联系人相关异常
 */
public class ContactItemException extends Exception {

	public ContactItemException() {
		super();
	}

	public ContactItemException(String detailMessage) {
		super(detailMessage);
	}

}
