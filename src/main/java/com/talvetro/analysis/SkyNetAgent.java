package com.talvetro.analysis;

import android.content.Context;

import com.talvetro.gamecenter.utils.LogUtil;

import java.util.Map;

/**
 * The analytics API: each call hands on to SkyNetInternal. The Flurry switch is kept here, but
 * this build has no Flurry module, so a Flurry session only logs that none was started.
 */
public class SkyNetAgent {
	private static final String TAG = "SkyNetAgent";
	private static boolean sFlurryEnabled;

	private SkyNetAgent() {
	}

	public static void onStartSession(Context context, String apiKey) {
		SkyNetInternal.getInstance().onStartSession(context, apiKey);
	}

	public static void onEndSession() {
		SkyNetInternal.getInstance().onEndSession();
	}

	public static void logEvent(String eventId) {
		SkyNetInternal.getInstance().logEvent(eventId);
	}

	public static void logEvent(String eventId, boolean timedEvent) {
		SkyNetInternal.getInstance().logEvent(eventId, timedEvent);
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		SkyNetInternal.getInstance().logEvent(eventId, parameters);
	}

	public static void logEvent(String eventId, Map<String, String> parameters, boolean timed) {
		SkyNetInternal.getInstance().logEvent(eventId, parameters, timed);
	}

	public static void endTimedEvent(String eventId) {
		SkyNetInternal.getInstance().endTimedEvent(eventId);
	}

	public static void setUserId(String userId) {
		SkyNetInternal.getInstance().setUserID(userId);
	}

	public static void onPurchased(String productId, float price, String channelId) {
		SkyNetInternal.getInstance().onPurchased(productId, price, channelId);
	}

	public static void setFlurryEnabled(boolean isEnabled) {
		sFlurryEnabled = isEnabled;
	}

	public static void onStartFlurrySession(Context context, String apiKey) {
		if (sFlurryEnabled) {
			LogUtil.w(TAG, "no Flurry module in this build; Flurry session not started");
		}
	}
}
