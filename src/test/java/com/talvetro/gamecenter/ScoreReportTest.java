package com.talvetro.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenbenia.coregame.logic.MainGameLogic;
import com.fenbenia.framework.iDreamLogic;
import com.fenbenia.threekingdoms.GameHost;
import com.talvetro.gc.DevSettingsSynchronizer;

import gcserver.GameCenterServer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A signed-in player's cleared-stage score and unlocked achievement reach the game centre's server
 * and are marked posted in OffLineDB.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreReportTest {

	@Test
	public void scoreAndAchievementReachTheServer() throws Exception {
		GameCenterServer server = GameCenterServer.start();
		try {
			GameHost host = new GameHost();
			assertTrue(host.idleUntil(() -> DevSettingsSynchronizer.getInstance().isSyncSucceeded(), 30));

			// what MainGameLogic sends when stage 1-4 is cleared in 93 s, and its first achievement
			iDreamLogic.sharediDreamLogic().sumbitHighScore(93, "com.fenbenia.threekingdoms.stage1-4");
			MainGameLogic.sharedMainGameLogic().unlockAchievement(0);
			assertTrue(host.idleUntil(() -> server.postedScores().size() > 0 && server.postedAchievements().size() > 0, 10));
			host.idle(1);
			assertEquals(Arrays.asList("com.fenbenia.threekingdoms.stage1-4=93.0"), server.postedScores());
			assertEquals(Arrays.asList("com.fenbenia.threekingdoms.3KA001=1.0"), server.postedAchievements());
			assertEquals(Arrays.asList("1"), OfflineQueueTest.posted("highscore"));
			assertEquals(Arrays.asList("1"), OfflineQueueTest.posted("achievement"));
		} finally {
			server.stop();
		}
	}
}
