/*
 * Checks two value contracts: ImageInfo equality and hashing by remote path, and how the contact
 * comparator orders a missing index key.
 */
package com.norvemex.purchase;

import com.norvemex.purchase.domain.chatInfo.ImageInfo;
import com.norvemex.purchase.widget.ContactItemComparator;
import com.norvemex.purchase.widget.ContactItemInterface;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The equality and order contracts of plain value classes, which hash sets and sorts rely on. */
public class ContractsTest {

    @Test
    public void imagesEqualByTheirRemotePathAreOneInAHashSet() {
        Set<ImageInfo> sent = new HashSet<>();
        // Only the last argument differs between the stored and the looked-up image, so the set
        // finds the match only if equals and hashCode both ignore that argument.
        sent.add(new ImageInfo(null, "/chat/1.jpg", "s1"));
        assertTrue(sent.contains(new ImageInfo(null, "/chat/1.jpg", "s2")));
    }

    private static ContactItemInterface contact(final String key) {
        return new ContactItemInterface() {
            public String getDisplayInfo() { return key; }
            public String getItemForIndex() { return key; }
        };
    }

    @Test
    public void contactsWithoutAnIndexKeySortFirstEitherWayRound() {
        ContactItemComparator order = new ContactItemComparator();
        // A null index key sorts before "A" whichever way round the arguments go, and two nulls
        // compare equal, which keeps sorting consistent.
        assertTrue(order.compare(contact("A"), contact(null)) > 0);
        assertTrue(order.compare(contact(null), contact("A")) < 0);
        assertEquals(0, order.compare(contact(null), contact(null)));
    }
}
