package com.talvetro.gamecenter.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;

import com.talvetro.gamecenter.resource.DGCServiceConfig;
import com.talvetro.gamecenter.resource.Event;
import com.talvetro.gamecenter.utils.ContextUtil;
import com.talvetro.gamecenter.utils.LogUtil;
import com.talvetro.gc.request.DataRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.codec.android.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game centre's background service, started by DGCAlarm's "com.talvetro.gamecenter.service"
 * action. Each start fetches the notifications sent since the last one for the last signed-in
 * player, posts them, and records the new timestamp in ServiceDB's config. It also fetches the
 * server's service config and sets the alarm to its push_interval (seconds).
 */
public class DGCService extends WakefulService {
	private static final String TAG = "DGCService";
	private static final String CHANNEL_ID = "dgc_notifications";
	public static final String BASE_DIR = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/.dgc/";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, final int startId) {
		super.onStart(intent, startId);
		if (ServiceDB.storeHelper == null) {
			ServiceDB.createDB(this);
		}
		DGCServiceConfig stored = ServiceDB.fetchConfig();
		final DGCServiceConfig config = stored != null ? stored : new DGCServiceConfig();
		String player = config.last_login_user != null ? config.last_login_user : "";
		fetchConfig(config);
		Event.getEvents(this, config.last_push_timestamp, player, new Event.GetEventsCallback() {
			@Override
			public void onSuccess(Event event) {
				List<Event> events = new ArrayList<Event>();
				if (event.eventList != null) {
					events.addAll(event.eventList);
				} else if (event.event != null) {
					events.add(event);
				}
				for (Event e : events) {
					postNotification(e);
				}
				config.last_request_time = System.currentTimeMillis();
				config.last_push_timestamp = event.timestamp > 0 ? event.timestamp
						: config.last_request_time;
				ServiceDB.updateConfig(config);
				finish(startId);
			}

			@Override
			public void onFail(String msg) {
				LogUtil.w(TAG, "fetching notifications failed: " + msg);
				finish(startId);
			}
		});
	}

	/** Keeps the server's push interval in the config and lets the alarm go off at it. */
	private void fetchConfig(final DGCServiceConfig config) {
		final String device = new Base64().encodeToString(ContextUtil.getUUID(this).getBytes()).trim();
		new DataRequest() {
			@Override
			public String getPath() {
				return "devices/" + device + "/config";
			}

			@Override
			public String getMethod() {
				return "GET";
			}

			@Override
			public HashMap<String, String> getData() {
				return null;
			}

			@Override
			protected boolean needOAuth() {
				return false;
			}

			@Override
			public void onSuccess(String data) {
				try {
					config.push_interval = new JSONObject(data).getJSONObject("result").getInt("push_interval");
				} catch (JSONException e) {
					LogUtil.w(TAG, "bad service config: " + data);
					return;
				}
				ServiceDB.updateConfig(config);
				new DGCAlarm(getApplicationContext()).registerAlarm(config.push_interval * 1000L);
			}

			@Override
			public void onFail(String msg) {
				LogUtil.w(TAG, "fetching the service config failed: " + msg);
			}
		}.makeRequest();
	}

	private void finish(int startId) {
		releaseLocalLock();
		stopSelf(startId);
	}

	private void postNotification(Event event) {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					getApplicationInfo().loadLabel(getPackageManager()),
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		builder.setSmallIcon(getApplicationInfo().icon != 0 ? getApplicationInfo().icon
				: android.R.drawable.stat_notify_chat)
				.setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
				.setContentText(event.msg)
				.setAutoCancel(true);
		PendingIntent intent = event.generateNotifyIntent(this, event);
		if (intent != null) {
			builder.setContentIntent(intent);
		}
		nm.notify((event.event + event.msg + event.context).hashCode(), builder.build());
	}

	/**
	 * Keeps the signed-in player in ServiceDB's config, so the service fetches that player's
	 * notifications.
	 */
	public static void updateLastLoginUser(Context context, String userId) {
		if (ServiceDB.storeHelper == null) {
			ServiceDB.createDB(context);
		}
		if (ServiceDB.storeHelper != null) {
			if (ServiceDB.fetchConfig() == null) {
				ServiceDB.updateConfig(new DGCServiceConfig());
			}
			ServiceDB.updateLastLoginUser(userId);
		}
	}
}
