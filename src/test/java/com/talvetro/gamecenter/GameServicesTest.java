package com.talvetro.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenbenia.threekingdoms.GameHost;
import com.talvetro.gamecenter.config.StringConstant;

import gcserver.GameCenterServer;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Game properties set before the sign-in are sent after it; without a channel setting the channel
 * is DEFAULT; a Sina post without a linked Sina account is refused; the licence service refuses,
 * and the game is closed.
 */
@RunWith(RobolectricTestRunner.class)
public class GameServicesTest {

	@Test
	public void propertiesChannelSinaPostAndLicence() throws Exception {
		GameCenterServer server = GameCenterServer.start();
		try {
			GameHost host = new GameHost();
			HashMap<String, String> properties = new HashMap<String, String>();
			properties.put("level", "3");
			DGC.setGameProperty(properties);
			assertTrue(host.idleUntil(DGC::isPlayerAuthenticated, 30));
			String playerId = DGC.getCurrentPlayer().id;
			assertTrue(host.idleUntil(() -> "3".equals(server.gameProperties(playerId).get("level")), 10));

			assertEquals("DEFAULT", DGC.getChannelID());

			DGC.updateSinaStatus("Stage 1-4 cleared");
			assertTrue(host.idleUntil(() -> StringConstant.NETWORK_ERROR.equals(ShadowToast.getTextOfLatestToast()), 10));

			DGC.checkLicense();
			assertTrue(host.idleUntil(() -> host.game().get().isFinishing(), 10));
			assertEquals("This copy of the game is not licensed.", ShadowToast.getTextOfLatestToast());
		} finally {
			server.stop();
		}
	}
}
