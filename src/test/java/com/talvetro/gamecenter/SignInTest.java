package com.talvetro.gamecenter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fenbenia.framework.iDreamLogic;

import gcserver.GameCenterServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The game's start signs a player in to the game centre in the background. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@Test
	public void backgroundSignInThroughOAuthAuthenticatesAPlayer() throws Exception {
		GameCenterServer server = GameCenterServer.start();
		try {
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			iDreamLogic.sharediDreamLogic().initializeDream(activity);
			assertFalse(DGC.isPlayerAuthenticated());

			// request token, authorization, access token, then the account signed with that token
			long deadline = System.currentTimeMillis() + 10000;
			while (!DGC.isPlayerAuthenticated() && System.currentTimeMillis() < deadline) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}

			assertTrue(DGC.isPlayerAuthenticated());
			assertNotNull(DGC.getCurrentPlayer().id);
		} finally {
			server.stop();
		}
	}
}
