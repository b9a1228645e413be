package com.talvetro.analysis;

import android.content.Context;

import com.talvetro.gamecenter.utils.ContextUtil;
import com.talvetro.gc.DGCInternal;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * Device facts for the analytics records, handed on to the game centre's ContextUtil and
 * DGCInternal.
 */
class ContextUtils {

	private ContextUtils() {
	}

	static boolean hasPermission(Context context, String permission) {
		return ContextUtil.checkPermission(context, permission);
	}

	static String getDeviceId(Context context) {
		return DGCInternal.getDeviceId(context);
	}

	static String getResolutionAsString(Context context) {
		return DGCInternal.getResolutionAsString(context);
	}

	static String getNetWorkType(Context context) {
		return ContextUtil.getNetWorkType(context);
	}

	static String getLocationJson(Context context) {
		return ContextUtil.getLocationJson(context);
	}

	static String getAppVersion(Context context) {
		return DGCInternal.getPackageVersion(context);
	}

	/**
	 * The first address of this device that is not a loopback one, or null.
	 */
	static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces(); nis != null
					&& nis.hasMoreElements();) {
				for (Enumeration<InetAddress> addresses = nis.nextElement().getInetAddresses(); addresses
						.hasMoreElements();) {
					InetAddress address = addresses.nextElement();
					if (!address.isLoopbackAddress()) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
		}
		return null;
	}
}
