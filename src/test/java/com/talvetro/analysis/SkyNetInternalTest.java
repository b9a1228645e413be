package com.talvetro.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenbenia.threekingdoms.GameHost;
import com.talvetro.gamecenter.DGC;

import gcserver.GameCenterServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game's analytics events are kept on the phone and sent to the game centre's server. */
@RunWith(RobolectricTestRunner.class)
public class SkyNetInternalTest {

	@Test
	public void eventsAreKeptUntilASessionHasEndedThenSentAndDropped() throws Exception {
		GameCenterServer server = GameCenterServer.start();
		try {
			GameHost host = new GameHost();
			host.idle(1);
			DGC.logEvent("open");
			DGC.logEvent("battle", true);
			DGC.logEvent("shop", Collections.singletonMap("item", "sword"));
			DGC.logEvent("stage", Collections.singletonMap("map", "3"), true);
			DGC.endTimedEvent("battle");
			assertEquals(Arrays.asList("open 0", "battle 1", "shop 0", "stage 1", "battle 2"), kept());

			// the session ends once the game has been left for its interval; the next start sends it
			DGC.endSession();
			host.idle(11);
			DGC.onStartSession(host.top());
			DGC.logEvent("again");
			assertTrue(host.idleUntil(() -> kept().size() == 1, 10));

			List<String> sent = new ArrayList<String>();
			for (String line : server.uploadedEvents()) {
				JSONObject record = JSON.parseObject(line);
				if ("event".equals(record.getString("event"))) {
					sent.add(record.getJSONObject("params").getString("event_id") + " " + record.getIntValue("status"));
				}
				if (line.contains("\"shop\"")) {
					assertEquals("sword", record.getJSONObject("params").getJSONObject("params").getString("item"));
				}
			}
			assertEquals(Arrays.asList("open 0", "battle 1", "shop 0", "stage 1", "battle 2"), sent);
			// what was logged after the session's end waits for the next one
			assertEquals(Arrays.asList("again 0"), kept());
		} finally {
			server.stop();
		}
	}

	/** The events in event_logs, oldest first, as "id status". */
	private static List<String> kept() {
		List<String> events = new ArrayList<String>();
		DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
		Cursor c = db.getReadableDatabase().rawQuery(
				"SELECT _params, _status FROM event_logs WHERE _event = 'event' ORDER BY _id", null);
		while (c.moveToNext()) {
			events.add(JSON.parseObject(c.getString(0)).getString("event_id") + " " + c.getInt(1));
		}
		c.close();
		db.close();
		return events;
	}
}
