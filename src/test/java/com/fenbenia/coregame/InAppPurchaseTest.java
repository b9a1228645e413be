package com.fenbenia.coregame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.fenbenia.coregame.setting.GameDataControl;
import com.fenbenia.threekingdoms.GameHost;
import com.talvetro.gamecenter.payment.PayableProduct;
import com.talvetro.gamecenter.payment.PaymentDB;
import com.talvetro.gc.offline.OfflineSupport;

import gcserver.GameCenterServer;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Products synced at sign-in; orders made on the purchase screen, kept over a restart, paid, sent. */
@RunWith(RobolectricTestRunner.class)
public class InAppPurchaseTest {

	@Test
	public void ordersKeptOverARestartUnlockTheirItemsOncePaid() throws Exception {
		GameCenterServer server = GameCenterServer.start();
		try {
			GameHost host = new GameHost();
			host.idle(9);
			InAppPurchase iap = InAppPurchase.sharedInAppPurchase();

			// a new game, then the saved game loaded: the player's products are synced, none owned
			assertTrue(host.tapButton("saveload_01", 0));
			host.type("Liu Bei");
			host.idle(3);
			host.restart();
			host.idle(9);
			assertTrue(host.tapButton("saveload_01", 0));
			host.idle(3);
			assertTrue(host.idleUntil(() -> iap.getProductList().size() == 2, 10));
			for (PayableProduct product : iap.getProductList().values())
				assertFalse(product.isOwned);

			// both bought on the purchase screen
			assertTrue(host.tapButton("MainMenu_10", 0));
			host.idle(3);
			assertTrue(host.tapButton("Popup_03a", 0));
			host.idle(1);
			assertTrue(host.tapButton("Popup_03a", 1));
			assertTrue(host.idleUntil(() -> server.orderIds().size() == 2, 10));
			List<String> orders = server.orderIds();
			assertTrue(host.idleUntil(() -> PaymentDB.getAllPayments().size() == 2, 10)); // kept once the server answers
			// the first was paid where the game centre could not be told
			OfflineSupport.Order offline = new OfflineSupport.Order();
			offline.orderId = orders.get(0);
			offline.status = "1";
			synchronized (OfflineSupport.class) {
				OfflineSupport.sOrderList.add(offline);
			}
			OfflineSupport.save();

			// the game started again signs the player in, sends the offline order, checks the kept ones
			host.restart();
			host.idle(9);
			assertTrue(host.tapButton("saveload_01", 0));
			host.idle(3);
			assertTrue(host.tapButton("MainMenu_10", 0));
			host.idle(3);
			assertEquals(2, PaymentDB.getAllPayments().size());
			server.markOrderPaid(orders.get(0));
			server.markOrderPaid(orders.get(1));
			assertTrue(host.idleUntil(() -> PaymentDB.getAllPayments().isEmpty(), 40));
			assertTrue(iap.havePurchaseItemByID(1) && iap.havePurchaseItemByID(2));
			assertEquals(2, host.buttons().size()); // both shown bought: only Back and Get points are left

			SharedPreferences saved = host.top().getSharedPreferences("PREF_TK", 0);
			assertTrue(saved.getBoolean("InApp_0", false));
			assertTrue(saved.getBoolean("InApp_1", false));
			assertTrue(host.idleUntil(() -> server.postedAchievements().containsAll(Arrays.asList(
					"com.fenbenia.threekingdoms.3KA012=1.0", "com.fenbenia.threekingdoms.3KA013=1.0")), 5));
			assertNotNull(CharacterMgr.sharedCharacterMgr().getCharacter(10));
			assertTrue(iap.havePurchaseItemByID(GameDataControl.sharedGameDataControl().getStageData(1, 12)
					.getInAppPurchaseLockID()));
			assertTrue(OfflineSupport.sOrderList.isEmpty());
		} finally {
			server.stop();
		}
	}
}
