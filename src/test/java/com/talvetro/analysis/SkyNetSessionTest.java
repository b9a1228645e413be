package com.talvetro.analysis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/** An analytics session goes on when the game is back within the session interval, else it ends. */
@RunWith(RobolectricTestRunner.class)
public class SkyNetSessionTest {

	@Test
	public void aStartWithinTheIntervalAfterAnEndKeepsTheSessionALaterOneDoesNot() {
		Context app = RuntimeEnvironment.getApplication();
		ShadowSystemClock.advanceBy(Duration.ofMinutes(1)); // the phone has been up a while
		SkyNetAgent.onStartSession(app, "key");
		SkyNetAgent.onEndSession();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		SkyNetAgent.onStartSession(app, "key");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		assertEquals(0, sessionEnds());

		// back after the interval, before the pending end has had its turn on the main thread
		SkyNetAgent.onEndSession();
		ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
		SkyNetAgent.onStartSession(app, "key");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, sessionEnds());
	}

	private static int sessionEnds() {
		DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
		Cursor c = db.getReadableDatabase().rawQuery(
				"SELECT _id FROM event_logs WHERE _event = 'session' AND _status = 2", null);
		int count = c.getCount();
		c.close();
		db.close();
		return count;
	}
}
