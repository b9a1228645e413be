package com.talvetro.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.fenbenia.coregame.GameControl;
import com.fenbenia.coregame.GameControl.SceneType;
import com.fenbenia.coregame.logic.MainGameLogic;
import com.fenbenia.framework.iDreamLogic;
import com.fenbenia.threekingdoms.GameHost;
import com.fenbenia.threekingdoms.R;
import com.talvetro.gamecenter.config.StringConstant;
import com.talvetro.gc.DGCInternal;
import com.talvetro.gc.DevSettingsSynchronizer;
import com.talvetro.gc.offline.OffLineDB;

import gcserver.GameCenterServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * With the game centre's server down the game goes on unsigned and keeps the scores and
 * achievements in OffLineDB; the next sign-in sends them, once.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineQueueTest {

	private static final String BOARD = "com.fenbenia.threekingdoms.stage1-4";

	@Test
	public void scoresKeptOfflineAreSentOnceAfterTheNextSignIn() throws Exception {
		// LoginMode's request-token attempts fail and end in its failure path
		GameHost host = new GameHost();
		assertTrue(host.idleUntil(() -> SignInTest.signInBroadcast(false), 30));
		host.idle(0.5f);
		assertFalse(DGC.isPlayerAuthenticated());
		assertFalse(DGCInternal.getInstance().isLoginInProgress());
		assertEquals(StringConstant.MSG_NET_ERROR + " (1001)", ShadowToast.getTextOfLatestToast());

		// the game goes on: a new game, then the next start loads it; Upgrade can not connect
		assertTrue(host.idleUntil(() -> scene() == SceneType.ProfileSceneType, 15));
		host.idle(2);
		host.tap(466, 98);
		host.type("Liu Bei");
		assertTrue(host.idleUntil(() -> scene() == SceneType.TutorialSceneType, 10));
		host.restart();
		assertTrue(host.idleUntil(() -> scene() == SceneType.ProfileSceneType, 15));
		host.idle(2);
		host.tap(466, 98);
		assertTrue(host.idleUntil(() -> scene() == SceneType.MainMenuSceneType, 10));
		host.idle(2);
		assertTrue(host.tapButton("MainMenu_10", 0));
		host.idle(1);
		assertEquals(SceneType.MainMenuSceneType, scene());
		assertEquals(host.top().getString(R.string.NoConnection_popup), ShadowToast.getTextOfLatestToast());

		// a cleared stage's score and an unlocked achievement wait in OffLineDB
		iDreamLogic.sharediDreamLogic().sumbitHighScore(93, BOARD);
		MainGameLogic.sharedMainGameLogic().unlockAchievement(0);
		host.idle(1);
		assertEquals(Arrays.asList("0"), posted("highscore"));
		assertEquals(Arrays.asList("0"), posted("achievement"));

		// the next start signs in and sends them after the leaderboard and achievement sync
		GameCenterServer server = GameCenterServer.start();
		try {
			host.restart();
			assertTrue(host.idleUntil(() -> server.postedScores().size() > 0 && server.postedAchievements().size() > 0, 30));
			host.idle(2);
			assertEquals(Arrays.asList(BOARD + "=93.0"), server.postedScores());
			assertEquals(Arrays.asList("com.fenbenia.threekingdoms.3KA001=1.0"), server.postedAchievements());
			assertEquals(Arrays.asList("1"), posted("highscore"));
			assertEquals(Arrays.asList("1"), posted("achievement"));

			// posted rows are not sent again at a later sign-in
			DGCInternal.getInstance().logout();
			DGCInternal.getInstance().getLoginMode().backgroundLogin();
			assertTrue(host.idleUntil(() -> DevSettingsSynchronizer.getInstance().isSyncSucceeded(), 30));
			host.idle(2);
			assertEquals(1, server.postedScores().size());
			assertEquals(1, server.postedAchievements().size());
		} finally {
			server.stop();
		}
	}

	private static SceneType scene() {
		return GameControl.sharedGameControl().curActiveSceneType_;
	}

	/** The isposted flags of OffLineDB's rows in the table. */
	static List<String> posted(String table) {
		List<String> flags = new ArrayList<String>();
		try (Cursor c = OffLineDB.storeHelper.getReadableDatabase().rawQuery("SELECT isposted FROM " + table, null)) {
			while (c.moveToNext()) {
				flags.add(c.getString(0));
			}
		}
		return flags;
	}
}
