package com.talvetro.gc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenbenia.coregame.InAppPurchase;
import com.fenbenia.coregame.InAppPurchaseDelegate;
import com.fenbenia.threekingdoms.GameHost;
import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.payment.PayableProduct;
import com.talvetro.gamecenter.payment.PaymentAPI;
import com.talvetro.gamecenter.payment.PaymentDB;
import com.talvetro.gamecenter.payment.PaymentError;

import gcserver.GameCenterServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** LoginMode's pay check: a failed order is reported and dropped, a pending one is kept. */
@RunWith(RobolectricTestRunner.class)
public class PayCheckTest {

	@Test
	public void failedOrderIsReportedAndDroppedWhilePendingOneIsKept() throws Exception {
		GameCenterServer server = GameCenterServer.start();
		try {
			GameHost host = new GameHost();
			assertTrue(host.idleUntil(() -> DGC.isPlayerAuthenticated() && PaymentAPI.getInstance().productsList() != null, 30));
			final List<String> failed = new ArrayList<String>();
			InAppPurchase iap = InAppPurchase.sharedInAppPurchase();
			iap.setDelegate(new InAppPurchaseDelegate() {
				public void syncListSuccess() {
				}

				public void syncListFail(PaymentError error) {
				}

				public void purchaseSuccess(PayableProduct product) {
				}

				public void purchaseFail(PayableProduct product, PaymentError error) {
					failed.add(product.identifier);
				}

				public void consumeSuccess(PayableProduct product) {
				}

				public void consumeFail(PayableProduct product, PaymentError error) {
				}
			});
			iap.purchaseItem("com.fenbenia.threekingdoms.IAP01");
			assertTrue(host.idleUntil(() -> server.orderIds().size() == 1, 5));
			iap.purchaseItem("com.fenbenia.threekingdoms.IAP02");
			assertTrue(host.idleUntil(() -> server.orderIds().size() == 2, 5));
			List<String> orders = server.orderIds();
			assertTrue(server.markOrderFailed(orders.get(0)));

			host.idle(31);
			assertEquals(1, failed.size());
			assertEquals("com.fenbenia.threekingdoms.IAP01", failed.get(0));
			assertFalse(iap.havePurchaseItemByID(1));
			assertFalse(iap.havePurchaseItemByID(2));
			assertEquals(1, PaymentAPI.getInstance().purcharseRequests().size());
			assertEquals(orders.get(1), PaymentDB.getAllPayments().get(0).id);
		} finally {
			server.stop();
		}
	}
}
