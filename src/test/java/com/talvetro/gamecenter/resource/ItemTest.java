package com.talvetro.gamecenter.resource;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The owned state a synced item gives its product. */
public class ItemTest {

	@Test
	public void ownedNeedsOneInStockAndForAnExpiringProductAnExpiryNotPassed() {
		long now = System.currentTimeMillis();
		// an unlock (type 0): owned once one is held, whatever its expiry date
		assertFalse(item(0, 0, 0).toPayableProduct().isOwned);
		assertTrue(item(0, 1, 0).toPayableProduct().isOwned);
		// an expiring product (type 2): owned until its expiry, in epoch milliseconds
		assertTrue(item(2, 1, now + 60000).toPayableProduct().isOwned);
		assertFalse(item(2, 1, now - 1000).toPayableProduct().isOwned);
		assertFalse(item(2, 0, now + 60000).toPayableProduct().isOwned);
	}

	private static Item item(int type, int count, long expireDate) {
		Item item = new Item();
		item.product = new Product();
		item.product.identifier = "com.fenbenia.threekingdoms.IAP01";
		item.product.type = type;
		item.itemCount = count;
		item.expireDate = expireDate;
		return item;
	}
}
