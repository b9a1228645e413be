package com.talvetro.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;

import com.fenbenia.threekingdoms.GameHost;
import com.talvetro.gamecenter.utils.CryptUtils;
import com.talvetro.gc.DGCInternal;
import com.talvetro.gc.LoginMode;
import com.talvetro.gc.SQLiteHelper;

import gcserver.GameCenterServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The game's start signs a player in to the game centre in the background; the token is kept
 * encrypted in dgc.db and signs the same player in at the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@Test
	public void backgroundSignInThroughOAuthAuthenticatesAPlayer() throws Exception {
		GameCenterServer server = GameCenterServer.start();
		try {
			GameHost host = new GameHost();
			assertFalse(DGC.isPlayerAuthenticated());

			// request token, authorization, access token, then the account signed with that token
			assertTrue(host.idleUntil(DGC::isPlayerAuthenticated, 30));
			String playerId = DGC.getCurrentPlayer().id;
			assertNotNull(playerId);
			assertTrue(signInBroadcast(true));

			// dgc.db keeps the token only encrypted, and it decrypts to the one in use
			DGCInternal internal = DGCInternal.getInstance();
			String token = internal.getAccessToken();
			CryptUtils crypt = internal.getCryptUtils();
			try (Cursor c = SQLiteHelper.getDb(host.top()).rawQuery(
					"SELECT game_pkg, player_id, access_token, token_secret FROM tokens", null)) {
				assertEquals(1, c.getCount());
				c.moveToFirst();
				assertNotEquals(playerId, c.getString(1));
				assertNotEquals(token, c.getString(2));
				assertEquals(host.top().getPackageName(), crypt.decrypt(c.getString(0)));
				assertEquals(playerId, crypt.decrypt(c.getString(1)));
				assertEquals(token, crypt.decrypt(c.getString(2)));
				assertEquals(internal.getAccessTokenSecret(), crypt.decrypt(c.getString(3)));
			}

			// logout ends the session; the next start signs the same player in with the kept token
			internal.logout();
			assertFalse(DGC.isPlayerAuthenticated());
			assertNull(DGC.getCurrentPlayer());
			host.restart();
			assertTrue(host.idleUntil(DGC::isPlayerAuthenticated, 30));
			assertEquals(playerId, DGC.getCurrentPlayer().id);
			assertEquals(token, internal.getAccessToken());
		} finally {
			server.stop();
		}
	}

	/** Whether LoginMode has told of a sign-in that ended so. */
	static boolean signInBroadcast(boolean success) {
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (LoginMode.ACTION_SWITCH_ACCOUNT_FINISHED.equals(i.getAction())
					&& i.getBooleanExtra("loginSuc", !success) == success) {
				return true;
			}
		}
		return false;
	}
}
