package com.talvetro.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.fenbenia.coregame.GameControl;
import com.fenbenia.coregame.GameControl.SceneType;
import com.fenbenia.framework.iDreamLogic;
import com.fenbenia.threekingdoms.GameHost;
import com.fenbenia.threekingdoms.MainActivity;
import com.talvetro.gamecenter.ui.DashboardActivity;
import com.talvetro.gamecenter.ui.NativeObject;

import gcserver.GameCenterServer;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The main menu's Ranking, Achievement and game-centre buttons and DGC's mall open the game
 * centre's page in DashboardActivity; its native actions reach the activity, and back returns to
 * the game. Upgrade opens the purchase screen for a signed-in player.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

	private static final String ENTRY = "file:///android_asset/skynet/index.html";

	private GameHost host;

	@Test
	public void menuButtonsOpenTheGameCentrePages() throws Exception {
		GameCenterServer server = GameCenterServer.start();
		try {
			// a new game, then the next start loads it into the main menu
			host = new GameHost();
			assertTrue(host.idleUntil(() -> scene() == SceneType.ProfileSceneType && DGC.isPlayerAuthenticated(), 30));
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

			// Ranking: the leaderboards page; its title action reaches the activity, back goes to it
			assertTrue(host.tapButton("MainMenu_08", 0));
			WebView page = page("?page=leaderboards");
			NativeObject nativeObject = (NativeObject) shadowOf(page).getJavascriptInterface(DashboardActivity.NATIVE_INTERFACE);
			nativeObject.action("{\"actionName\":\"changeTitle\",\"title\":\"Leaderboards\"}");
			host.idle(0.1f);
			assertEquals("Leaderboards", host.top().getTitle().toString());
			nativeObject.action("{\"actionName\":\"getDeviceInfo\"}");
			host.idle(0.1f);
			assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:DGC.Application.actionCallback("));
			assertTrue(shadowOf(page).getLastLoadedUrl().contains("device_resolution"));
			host.back();
			assertEquals("javascript:DGC.Application.goBack()", shadowOf(page).getLastLoadedUrl());
			// the page answers goBack on its first view with returnGame
			returnGame(page);

			assertTrue(host.tapButton("MainMenu_09", 0));
			returnGame(page("?page=achievements"));
			assertTrue(host.tapButton("MainMenu_12", 0));
			returnGame(page("?page=dashboard"));
			DGC.showMall();
			returnGame(page("?page=mall"));
			iDreamLogic.sharediDreamLogic().launchDashboardWithLeaderboard("com.fenbenia.threekingdoms.stage1-4");
			returnGame(page("?page=leaderboard&id=com.fenbenia.threekingdoms.stage1-4"));
			// the entry page is there, and acts through the interface the activity gives it
			try (InputStream in = host.top().getAssets().open("skynet/index.html")) {
				String html = new String(in.readAllBytes(), "UTF-8");
				assertTrue(html.contains(DashboardActivity.NATIVE_INTERFACE + ".action(") && html.contains("goBack"));
			}

			// Upgrade, signed in: the purchase screen
			assertTrue(host.tapButton("MainMenu_10", 0));
			assertTrue(host.idleUntil(() -> scene() == SceneType.PurchaseSceneType, 5));
		} finally {
			server.stop();
		}
	}

	private static SceneType scene() {
		return GameControl.sharedGameControl().curActiveSceneType_;
	}

	/** The dashboard come to the front, once it has loaded the entry page with the query. */
	private WebView page(String query) {
		assertTrue(host.idleUntil(() -> host.top() instanceof DashboardActivity
				&& webView() != null && shadowOf(webView()).getLastLoadedUrl() != null, 10));
		assertEquals(ENTRY + query, shadowOf(webView()).getLastLoadedUrl());
		return webView();
	}

	/** The dashboard's content: its WebView, once the page is started. */
	private WebView webView() {
		if (!(host.top() instanceof DashboardActivity))
			return null;
		ViewGroup content = (ViewGroup) host.top().findViewById(android.R.id.content);
		return content.getChildCount() > 0 ? (WebView) content.getChildAt(0) : null;
	}

	/** The page's returnGame action closes the dashboard; the game is in front again. */
	private void returnGame(WebView page) {
		NativeObject nativeObject = (NativeObject) shadowOf(page).getJavascriptInterface(DashboardActivity.NATIVE_INTERFACE);
		assertNotNull(nativeObject);
		nativeObject.action("{\"actionName\":\"returnGame\"}");
		host.idle(0.5f);
		assertTrue(host.top() instanceof MainActivity);
	}
}
