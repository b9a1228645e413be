package com.talvetro.gamecenter.utils;

import android.util.Log;

import com.talvetro.gamecenter.config.Configuration;

/**
 * Debug logging of the game-centre client: the logs carry device ids, tokens and signatures, so
 * they are written only in a debug version.
 */
public final class LogUtil {

	private LogUtil() {
	}

	public static void e(String tag, Object msg) {
		if (Configuration.DEBUG_VERSION) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (Configuration.DEBUG_VERSION) {
			Log.e(tag, msg, tr);
		}
	}

	public static void w(String tag, String msg) {
		if (Configuration.DEBUG_VERSION) {
			Log.w(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (Configuration.DEBUG_VERSION) {
			Log.i(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (Configuration.DEBUG_VERSION) {
			Log.d(tag, msg);
		}
	}
}
