package com.fenbenia.coregame.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fenbenia.coregame.CharacterMgr;
import com.fenbenia.coregame.GameControl;
import com.fenbenia.coregame.InAppPurchase;
import com.fenbenia.threekingdoms.GameHost;
import com.fenbenia.threekingdoms.MainActivity;
import com.fenbenia.threekingdoms.R;
import com.talvetro.gamecenter.payment.PaymentDB;
import com.waps.AppConnect;
import com.waps.UpdatePointsNotifier;

import gcserver.GameCenterServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The purchase screen: its products, Buy (unpaid), the points buy and the offer wall. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseLayerTest {

	@Test
	public void productsAreBoughtWithMoneyOnlyWhenPaidAndWithPointsOnlyWhenHeld() throws Exception {
		GameCenterServer server = GameCenterServer.start();
		try {
			// a saved game (made by a new game, then the game started again) is loaded to the main menu
			GameHost host = new GameHost();
			host.idle(9);
			assertTrue(host.tapButton("saveload_01", 0));
			host.type("Liu Bei");
			host.idle(3);
			host.restart();
			host.idle(9);
			assertTrue(host.tapButton("saveload_01", 0));
			host.idle(3);
			assertTrue(host.tapButton("MainMenu_10", 0));
			host.idle(3);
			assertEquals(GameControl.SceneType.PurchaseSceneType, GameControl.sharedGameControl().curActiveSceneType_);
			assertTrue(host.idleUntil(() -> host.labels().equals(Arrays.asList("RMB: 6", "RMB: 12")), 10));
			MainActivity activity = (MainActivity) host.top();
			InAppPurchase iap = InAppPurchase.sharedInAppPurchase();

			// Buy makes an order on the game centre, kept while the billing service says unpaid
			assertTrue(host.tapButton("Popup_03a", 0));
			assertTrue(host.idleUntil(() -> server.orderIds().size() == 1, 10));
			host.idle(31);
			assertEquals(1, PaymentDB.getAllPayments().size());
			assertFalse(iap.havePurchaseItemByID(1));

			// the points buy with no points
			assertTrue(host.tapButton("Popup_15", 1));
			host.idle(1);
			assertEquals(activity.getString(R.string.Not_Enough_Point), ShadowToast.getTextOfLatestToast());
			assertFalse(iap.havePurchaseItemByID(2));

			// points awarded show within the screen's 10 s refresh, then buy the second product
			AppConnect.getInstance(activity).awardPoints(150, null);
			host.idle(10.5f);
			assertEquals("150", shownPoints());
			assertTrue(host.tapButton("Popup_15", 1));
			host.idle(1);
			assertTrue(iap.havePurchaseItemByID(2));
			assertNotNull(CharacterMgr.sharedCharacterMgr().getCharacter(10));
			assertTrue(activity.getSharedPreferences("PREF_TK", 0).getBoolean("InApp_1", false));
			assertEquals("50", shownPoints());
			assertEquals(50, pointsHeld(activity, host));
			assertEquals(Arrays.asList("popup_03a", "share_01", "popup_15", "popup_16"), buttonImages(host));

			// Get points opens the offer wall
			assertTrue(host.tapButton("Popup_16", 0));
			host.idle(1);
			assertNotNull(host.shownDialog());
		} finally {
			server.stop();
		}
	}

	/** The points the screen shows. */
	private static String shownPoints() {
		for (CCNode node : CCDirector.sharedDirector().getRunningScene().getChildren()) {
			if (node instanceof PurchaseLayer)
				return GameHost.textOf(((PurchaseLayer) node).lblPoint_);
		}
		return null;
	}

	/** The points total the points service holds. */
	private static int pointsHeld(MainActivity activity, GameHost host) {
		final int[] held = { -1 };
		AppConnect.getInstance(activity).getPoints(new UpdatePointsNotifier() {
			@Override
			public void getUpdatePoints(String currencyName, int pointTotal) {
				held[0] = pointTotal;
			}

			@Override
			public void getUpdatePointsFailed(String error) {
			}
		});
		host.idle(0.1f);
		return held[0];
	}

	private static List<String> buttonImages(GameHost host) {
		List<String> images = new ArrayList<String>();
		for (CCNode b : host.buttons())
			images.add(GameHost.imageOf(b));
		return images;
	}
}
