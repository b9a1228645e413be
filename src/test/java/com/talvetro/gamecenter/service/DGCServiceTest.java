package com.talvetro.gamecenter.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.fenbenia.threekingdoms.GameHost;
import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.resource.DGCServiceConfig;

import gcserver.GameCenterServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The alarm starts the notification service, which posts what the game centre sent the device. */
@RunWith(RobolectricTestRunner.class)
public class DGCServiceTest {

	@Test
	public void theAlarmStartsTheServiceWhichPostsTheServersNotificationsAndKeepsItsRecords() throws Exception {
		GameCenterServer server = GameCenterServer.start();
		try {
			// the game centre announces a new game to devices
			server.addAd("ad-1", new byte[] { 1 }, "com.example.war", new byte[1000]);
			GameHost host = new GameHost();
			assertTrue(host.idleUntil(DGC::isPlayerAuthenticated, 20));
			Context app = RuntimeEnvironment.getApplication();
			NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
			assertEquals(0, shadowOf(nm).size());

			// half an hour later, with the player away; from then on the alarm goes off at the
			// interval of the server's service config
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
			assertTrue(host.idleUntil(() -> shadowOf(nm).size() == 1 && shadowOf(am).getScheduledAlarms().stream()
					.anyMatch(alarm -> alarm.getIntervalMs() == 3600 * 1000L), 10));

			Notification n = shadowOf(nm).getAllNotifications().get(0);
			assertEquals("com.example.war", n.extras.getString(Notification.EXTRA_TEXT));
			Intent open = shadowOf(n.contentIntent).getSavedIntent();
			assertEquals(Intent.ACTION_VIEW, open.getAction());
			assertTrue(open.getDataString().endsWith("/ads/ad-1/com.example.war.apk"));

			DGCServiceConfig config = ServiceDB.fetchConfig();
			assertEquals(DGC.getCurrentPlayer().id, config.last_login_user);
			assertTrue(config.last_push_timestamp > 0);
			assertEquals(3600, config.push_interval);
		} finally {
			server.stop();
		}
	}
}
