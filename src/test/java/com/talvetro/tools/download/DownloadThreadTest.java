package com.talvetro.tools.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fenbenia.threekingdoms.GameHost;
import com.talvetro.gamecenter.ad.AdSupport;

import gcserver.GameCenterServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A download cut short goes on from where it stopped. */
@RunWith(RobolectricTestRunner.class)
public class DownloadThreadTest {

	@Test
	public void aPartlyDownloadedGameIsCompletedFromWhereItStopped() throws Exception {
		GameCenterServer server = GameCenterServer.start();
		try {
			byte[] apk = new byte[200000];
			new Random(2).nextBytes(apk);
			server.addAd("ad-1", new byte[] { 1 }, "com.example.war", apk);
			GameHost host = new GameHost();
			Context app = RuntimeEnvironment.getApplication();
			assertTrue(host.idleUntil(() -> AdSupport.getAd("ad-1", app) != null, 20));
			// what an earlier download got: its first 70000 bytes, here marked as zeros
			byte[] expected = apk.clone();
			Arrays.fill(expected, 0, 70000, (byte) 0);
			File file = new File(AdSupport.AD_PATH, "com.example.war.apk");
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), new byte[70000]);

			AdSupport.downloadAd("ad-1", app);
			assertTrue(host.idleUntil(() -> file.length() >= apk.length, 10));
			host.idle(1);
			assertArrayEquals(expected, Files.readAllBytes(file.toPath()));
		} finally {
			server.stop();
		}
	}
}
