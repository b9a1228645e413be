package com.fenbenia.coregame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenbenia.coregame.GameControl.SceneType;
import com.fenbenia.threekingdoms.GameHost;
import com.fenbenia.threekingdoms.MainActivity;
import com.fenbenia.threekingdoms.R;
import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.ui.DashboardActivity;

import gcserver.GameCenterServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The main menu: each button to its screen and back; the game-centre buttons to its dashboard;
 * Upgrade to the purchase screen only when signed in, else the no-connection toast.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	@Test
	public void eachButtonReachesItsScreen() {
		// no game centre to sign in to: Upgrade only tells so
		GameHost host = PlayerSteps.loadedNewGame();
		ShadowToast.reset();
		PlayerSteps.open(host, "MainMenu_10");
		assertEquals(SceneType.MainMenuSceneType, scene());
		assertEquals(host.top().getString(R.string.NoConnection_popup), ShadowToast.getTextOfLatestToast());

		String[] buttons = { "MainMenu_02", "MainMenu_03", "MainMenu_04", "MainMenu_05", "MainMenu_06", "MainMenu_07" };
		SceneType[] screens = { SceneType.SelectMapSceneType, SceneType.ArmoryLayerSceneType, SceneType.MerchantLayerSceneType,
				SceneType.TrainingLayerSceneType, SceneType.KeepLayerSceneType, SceneType.HireLayerSceneType };
		for (int i = 0; i < buttons.length; i++) {
			PlayerSteps.open(host, buttons[i]);
			assertEquals(screens[i], scene());
			PlayerSteps.open(host, "Share_01");
			assertEquals(SceneType.MainMenuSceneType, scene());
		}

		// signed in at the next start: the game-centre buttons open its dashboard, Upgrade the purchase screen
		GameCenterServer server = GameCenterServer.start();
		try {
			PlayerSteps.loadAgain(host);
			assertTrue(host.idleUntil(DGC::isPlayerAuthenticated, 20));
			for (String button : new String[] { "MainMenu_08", "MainMenu_09", "MainMenu_12" }) {
				PlayerSteps.open(host, button);
				assertTrue(button, host.top() instanceof DashboardActivity);
				host.top().finish();
				host.idle(1);
				assertTrue(host.top() instanceof MainActivity);
			}
			PlayerSteps.open(host, "MainMenu_10");
			assertEquals(SceneType.PurchaseSceneType, scene());
			PlayerSteps.open(host, "Share_01");
			PlayerSteps.open(host, "MainMenu_01");
			assertEquals(SceneType.ProfileSceneType, scene());
		} finally {
			server.stop();
		}
	}

	private static SceneType scene() {
		return GameControl.sharedGameControl().curActiveSceneType_;
	}
}
