/*
 * Contract for list items: text to display and a key used for indexing.
 */
package com.norvemex.purchase.widget;

/**
 * 联系人相关接口
 */
public interface ContactItemInterface {
	public String getDisplayInfo();

	public String getItemForIndex();
}
