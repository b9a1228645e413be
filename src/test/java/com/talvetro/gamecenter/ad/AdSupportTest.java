package com.talvetro.gamecenter.ad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.fenbenia.threekingdoms.GameHost;

import gcserver.GameCenterServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad that comes with the background sign-in is shown; a tap downloads the game it advertises. */
@RunWith(RobolectricTestRunner.class)
public class AdSupportTest {

	@Test
	public void theSignInsAdIsShownAndATapDownloadsItsGame() throws Exception {
		GameCenterServer server = GameCenterServer.start();
		try {
			byte[] apk = new byte[200000];
			new Random(1).nextBytes(apk);
			server.addAd("ad-1", png(120, 80), "com.example.war", apk);
			GameHost host = new GameHost();
			assertTrue(host.idleUntil(() -> ad(host) != null, 20));

			assertEquals(120, ((BitmapDrawable) ((GifView) ad(host)).getDrawable()).getBitmap().getWidth());
			String imageUrl = AdSupport.getLocalAds(RuntimeEnvironment.getApplication()).ads.get(0).imageUrl;
			assertTrue(new File(AdSupport.AD_PATH, URLEncoder.encode(imageUrl)).exists());

			ad(host).performClick();
			String apkUrl = AdSupport.getLocalAds(RuntimeEnvironment.getApplication()).ads.get(0).adUrl;
			NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
					.getSystemService(Context.NOTIFICATION_SERVICE);
			assertTrue(host.idleUntil(() -> {
				Notification n = shadowOf(nm).getNotification(apkUrl.hashCode());
				return n != null && (n.flags & Notification.FLAG_AUTO_CANCEL) != 0;
			}, 10));

			assertNull(ad(host));
			File downloaded = new File(AdSupport.AD_PATH, "com.example.war.apk");
			assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
			// the finished download's notification installs the game
			Intent install = shadowOf(shadowOf(nm).getNotification(apkUrl.hashCode()).contentIntent).getSavedIntent();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals(Uri.fromFile(downloaded), install.getData());
			assertEquals("application/vnd.android.package-archive", install.getType());
		} finally {
			server.stop();
		}
	}

	/** The ad shown over the game, or null. */
	private static View ad(GameHost host) {
		for (View overlay : host.overlays()) {
			if (overlay instanceof ViewGroup && ((ViewGroup) overlay).getChildAt(0) instanceof GifView) {
				return ((ViewGroup) overlay).getChildAt(0);
			}
		}
		return null;
	}

	private static byte[] png(int width, int height) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}
}
