/*
 * Describes a server notification event (type, message and context payload) and the calls that
 * send device events to the server and fetch pending notifications from it. postEvent and
 * getEvents build anonymous request subclasses and report back through callbacks. getResourceClass
 * maps the three JSON string fields onto the object. generateNotifyIntent turns a received event
 * into a PendingIntent: a browser view for URL events, a launch of another package for
 * sign-back-in events, or an install screen for a local package file. It returns null when there
 * is nothing to open.
 */
package com.talvetro.gamecenter.resource;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import com.talvetro.gamecenter.config.Configuration;
import com.talvetro.gamecenter.utils.ContextUtil;
import com.talvetro.gamecenter.utils.LogUtil;
import com.talvetro.gc.property.AbstractProperty;
import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyClass;
import com.talvetro.gc.property.StringProperty;
import com.talvetro.gc.request.ServiceGetRequest;
import com.talvetro.gc.request.UpdateRequest;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.codec.android.binary.Base64;
import org.json.JSONObject;

public class Event extends Property {

	private static final long serialVersionUID = 4497459853150186980L;
	public static final String CLASS_NAME = "Event";
	public static final String EVENT = "event";
	public static final String MSG = "msg";
	public static final String CONTEXT = "context";
	/** 10天的时间戳毫秒数 */
	public static final long POST_APP_INTERVAL = 10 * 24 * 3600000L;

	/**
	 * Incoming event names must equal these strings exactly. Note that the install type's value is
	 * "TYPE_INSTALL" and not "INSTALL".
	 */
	public static final String TYPE_BROWSER_ADS = "BROWSER_ADS";
	public static final String TYPE_NEW_GAME = "NEW_GAME";
	public static final String TYPE_NEW_GAME_VERSION = "NEW_GAME_VERSION";
	public static final String TYPE_NEW_MISSION = "NEW_MISSION";
	public static final String TYPE_SIGN_BACK_IN = "SIGN_BACK_IN";
	public static final String TYPE_INSTALL = "TYPE_INSTALL";

	public String event;
	public String msg;
	public String context;
	public long timestamp;
	public List<Event> eventList;

	/**
	 * Always sends the connection type. The location event is sent only when location JSON is
	 * available, so the callback may be called once or twice, once per request.
	 */
	@Deprecated
	public static final void postEvents(final PostEventCallBack cb,
			final Context context) {
		String connecttype = ContextUtil.getNetWorkType(context);
		HashMap<String, String> connMap = new HashMap<String, String>();
		connMap.put("name", "CONNECT_TYPE");
		connMap.put("value", connecttype);
		postEvent(connMap, cb);

		String location = ContextUtil.getLocationJson(context);
		HashMap<String, String> locationMap = new HashMap<String, String>();
		locationMap.put("name", "LOCATION");
		if (location != null) {
			locationMap.put("value", location);
			postEvent(locationMap, cb);
		}

	}

	/***
	 * 已过时.
	 * 
	 * @param params
	 * @param cb
	 */
	@Deprecated
	public static final void postEvent(final HashMap<String, String> params,
			final PostEventCallBack cb) {

		new UpdateRequest() {

			@Override
			public void onFail(final String msg) {
				Log.e(CLASS_NAME, msg);
				if (cb != null) {
					cb.onFail(msg);
				}
			}

			@Override
			public String getPath() {
				return "events/create";
			}

			@Override
			protected int getRequetUrlIdentifier() {
				return 1;
			}

			@Override
			protected boolean parseJsonRequired() {
				// The response is not parsed, so onSuccess ignores the object it gets and calls
				// the callback with no arguments.
				return false;
			}

			@Override
			protected int getDefaultTimeout() {
				// 60,000 ms, which is a 60-second timeout.
				return 60000;
			}

			// The caller's map is sent as it is, without a copy, so changes made to it before the
			// request reads it are sent too.
			@Override
			public HashMap<String, String> getData() {

				return params;
			}

			@Override
			public void onSuccess(final Object obj) {
				if (null != cb) {
					cb.onSuccess();
				}
			}

			@Override
			public int getParserType() {
				return 0;
			}

		}.makeRequest();

	}

	/**
	 * Fetches notifications for this device and player that are newer than lastTimestamp. The
	 * result is parsed with type 125 and passed to the callback as an Event.
	 */
	public static final void getEvents(final Context context,
			final long lastTimestamp, final String playerId,
			final GetEventsCallback cb) {

		new ServiceGetRequest() {

			@Override
			public void onFail(final String msg) {
				if (cb != null) {
					cb.onFail(msg);
				}
			}

			@Override
			public void onSuccess(Object object) {
				if (cb != null) {
					cb.onSuccess((Event) object);
				}
			}

			@Override
			public int getParserType() {
				return 125;
			}

			@Override
			public String getUrl() {
				// The device UUID is Base64-encoded and trimmed so that no trailing whitespace or
				// line break ends up in the path. The player id and timestamp are appended without
				// URL escaping, which gives, for example, …/devices/<encoded
				// uuid>/notifications?player_id=p1&timestamp=0.
				Base64 base64 = new Base64();
				return Configuration.DGC_SERVICE_URL
						+ "devices/"
						+ base64.encodeToString(
								ContextUtil.getUUID(context).getBytes())
								.trim()
						+ "/notifications?player_id=" + playerId
						+ "&timestamp=" + lastTimestamp;
			}

		}.makeRequest();
	}

	/** {@inheritDoc} */
	@Override
	public String getRegisterName() {
		return CLASS_NAME;
	}

	/**
	 * Registers the event, msg and context JSON keys, each as a string field read and written
	 * through a cast to Event.
	 */
	public static final PropertyClass getResourceClass() {
		PropertyClass klass = new PropertyClass(Event.class, CLASS_NAME) {
			@Override
			public Property factory() {
				return new Event();
			}
		};

		final HashMap<String, AbstractProperty> props = klass.properties;
		props.put("event", new StringProperty(EVENT) {

			@Override
			public void set(final Property obj, final String val) {
				((Event) obj).event = val;
			}

			@Override
			public String get(final Property obj) {
				return ((Event) obj).event;
			}

		});
		props.put("msg", new StringProperty(MSG) {

			@Override
			public void set(final Property obj, final String val) {
				((Event) obj).msg = val;
			}

			@Override
			public String get(final Property obj) {
				return ((Event) obj).msg;
			}

		});
		props.put("context", new StringProperty(CONTEXT) {

			@Override
			public void set(final Property obj, final String val) {
				((Event) obj).context = val;
			}

			@Override
			public String get(final Property obj) {
				return ((Event) obj).context;
			}

		});
		return klass;
	}

	/**
	 * Works on the event passed in, not on this instance. It returns null for an empty context, an
	 * unknown or NEW_MISSION type, a context whose URL cannot be read, or a package with no launch
	 * entry. Every PendingIntent it builds uses request code 0 and flags 0.
	 */
	public PendingIntent generateNotifyIntent(Context context, Event event) {
		PendingIntent pendingIntent = null;
		if (event.context != null && event.context.length() > 0) {
			if ("BROWSER_ADS".equals(event.event)
					|| "NEW_GAME".equals(event.event)
					|| "NEW_GAME_VERSION".equals(event.event)) {

				String mUrl = null;
				try {
					// For these types the context must be a JSON object with a "url" string; a
					// missing key or bad JSON ends the method with null.
					mUrl = new JSONObject(event.context).getString("url");
				} catch (Exception e) {
					LogUtil.e("event", "", e);
					return null;
				}
				if (!mUrl.startsWith("http://") && !mUrl.startsWith("https://"))
					mUrl = "http://" + mUrl;

				Uri uri = Uri.parse(mUrl);
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				pendingIntent = PendingIntent.getActivity(context, 0, i, 0);

			} else if ("SIGN_BACK_IN".equals(event.event)) {

				String pkg = event.context;
				ResolveInfo roboSoftApp = null;
				// The context holds a package name. Activities in the custom category are searched
				// first so that the matching activity can be opened directly.
				Intent mainIntentLeDou = new Intent(Intent.ACTION_MAIN, null);
				mainIntentLeDou.addCategory("android.intent.category.HILEDOU");
				List<ResolveInfo> appsListLeDou = context.getPackageManager()
						.queryIntentActivities(mainIntentLeDou, 0);
				for (int j = 0; j < appsListLeDou.size(); j++) {
					roboSoftApp = appsListLeDou.get(j);
					if (roboSoftApp.activityInfo.packageName.equals(pkg)) {
						break;
					}
					// Cleared on each miss, so after the loop it is non-null only when a package
					// name matched.
					roboSoftApp = null;
				}
				Intent intent = null;
				if (roboSoftApp != null) {
					intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					String name = roboSoftApp.activityInfo.name;
					ComponentName comp = new ComponentName(pkg, name);
					intent.setComponent(comp);
				} else {
					// The fallback is the package's normal launch intent, which is null when the
					// package has no launcher entry or is not installed.
					intent = context.getPackageManager()
							.getLaunchIntentForPackage(pkg);
					try {
						if (intent != null) {
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						}
					} catch (ActivityNotFoundException ex) {
						Log.e("",
								"No entrance activity found in package " + pkg);
						return null;
					}
				}
				// 包未安装时没有可启动的入口
				if (intent == null) {
					return null;
				}
				pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
			} else if ("NEW_MISSION".equals(event.event)) {
				// 新任务不跳转
			}
			else if (TYPE_INSTALL.equals(event.event)) {

				// The context is taken as a local file path to a package archive, which is opened
				// with the package-installer MIME type.
				Uri uri = Uri.fromFile(new File(event.context));
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(uri, "application/vnd.android.package-archive");
				pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

			}
		}
		return pendingIntent;
	}

	public interface PostEventCallBack extends RequestCallback {

		void onSuccess();

	}

	public interface GetEventsCallback extends RequestCallback {

		void onSuccess(Event event);

	}

}
