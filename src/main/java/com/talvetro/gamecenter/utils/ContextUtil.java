package com.talvetro.gamecenter.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Questions about the device and the app, and the intents the game centre hands to other apps.
 */
public final class ContextUtil {

	private static final String TAG = "ContextUtil";
	private static final String PREFS = "dgc_device";
	private static final String KEY_UUID = "uuid";
	private static final String CPU_MAX_FREQ = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";

	private ContextUtil() {
	}

	public static boolean checkPermission(Context context, String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	/** "wifi" on Wi-Fi, else the access point (or network) name; null when not connected. */
	public static String getAPNName(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		if (info == null) {
			return null;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		String apn = info.getExtraInfo();
		return apn != null ? apn : info.getTypeName();
	}

	/** The network type name ("WIFI", "MOBILE", ...), or "none" when not connected. */
	public static String getNetWorkType(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info == null ? "none" : info.getTypeName();
	}

	private static NetworkInfo getActiveNetwork(Context context) {
		if (!checkPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() ? info : null;
	}

	/** The highest frequency of the first CPU in kHz, or "" when the system does not tell it. */
	public static String getCpuFre() {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(CPU_MAX_FREQ));
			String line = reader.readLine();
			return line == null ? "" : line.trim();
		} catch (IOException e) {
			return "";
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** The last known location as {"latitude":..,"longitude":..}, or null without one. */
	public static String getLocationJson(Context context) {
		if (!checkPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
				&& !checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
			return null;
		}
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null) {
			return null;
		}
		Location best = null;
		try {
			for (String provider : lm.getProviders(true)) {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
		} catch (SecurityException e) {
			return null;
		}
		if (best == null) {
			return null;
		}
		try {
			JSONObject json = new JSONObject();
			json.put("latitude", best.getLatitude());
			json.put("longitude", best.getLongitude());
			return json.toString();
		} catch (JSONException e) {
			return null;
		}
	}

	/** An id made for this installation the first time it is asked for, and kept. */
	public static synchronized String getUUID(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String uuid = prefs.getString(KEY_UUID, null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			prefs.edit().putString(KEY_UUID, uuid).commit();
		}
		return uuid;
	}

	public static void installPackage(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(context, intent);
	}

	public static boolean isApplicationInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Opens the dialer with the number. */
	public static void call(Context context, String number) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(context, intent);
	}

	/** Opens a mail app on a new mail to address; a null subject or text is left empty. */
	public static void startSendEmail(Context context, String subject, String address, String text) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
		if (subject != null) {
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		}
		if (text != null) {
			intent.putExtra(Intent.EXTRA_TEXT, text);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(context, intent);
	}

	private static void startActivity(Context context, Intent intent) {
		try {
			context.startActivity(intent);
		} catch (RuntimeException e) {
			LogUtil.e(TAG, "no activity for " + intent, e);
		}
	}
}
