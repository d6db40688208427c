package com.norvemex.purchase.widget;

import java.util.Comparator;

/**
 * 联系人比较器
 */
public class ContactItemComparator implements Comparator<ContactItemInterface> {

	/**
	 * Orders items by the natural String order of their index keys; items without a key come first.
	 */
	@Override
	public int compare(ContactItemInterface lhs, ContactItemInterface rhs) {
		if (lhs.getItemForIndex() == null) {
			return rhs.getItemForIndex() == null ? 0 : -1;
		}

		if (rhs.getItemForIndex() == null) {
			return 1;
		}

		return lhs.getItemForIndex().compareTo(rhs.getItemForIndex());
	}

}
