package com.talvetro.tools.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fenbenia.threekingdoms.GameHost;
import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.ui.DashboardActivity;
import com.talvetro.gamecenter.ui.WebViewCache;
import com.talvetro.gc.DGCInternal;

import gcserver.GameCenterServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A newer web UI the game centre offers at the start is fetched before the game-centre screens open. */
@RunWith(RobolectricTestRunner.class)
public class UpdateVersionTest {

	@Test
	public void aNewerWebUiIsUnpackedIntoTheCacheAndTheScreensThenOpen() throws Exception {
		GameCenterServer server = GameCenterServer.start();
		try {
			server.offerWebUi("1.1");
			GameHost host = new GameHost();
			assertTrue(host.idleUntil(() -> DGCInternal.getInstance().updateResFinished(), 10));

			File root = new File(WebViewCache.getRootPath());
			assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/skynet/index.html")),
					Files.readAllBytes(new File(root, "index.html").toPath()));
			assertFalse(new File(root, "1.1.zip").exists());
			assertEquals("1.1", DGCInternal.getInstance().getBasicConfigString("res_version"));

			DGC.showDashboard();
			assertTrue(host.idleUntil(() -> host.top() instanceof DashboardActivity && webView(host) != null
					&& shadowOf(webView(host)).getLastLoadedUrl() != null, 10));
			assertTrue(shadowOf(webView(host)).getLastLoadedUrl().contains("index.html"));
		} finally {
			server.stop();
		}
	}

	private static WebView webView(GameHost host) {
		View content = ((ViewGroup) host.top().findViewById(android.R.id.content)).getChildAt(0);
		return content instanceof WebView ? (WebView) content : null;
	}
}
