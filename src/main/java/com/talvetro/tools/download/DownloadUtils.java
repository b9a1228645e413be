/*
 * Formats byte counts as B, KB, MB or GB text, and passes log calls to android.util.Log while
 * DEBUG_V is set.
 */
package com.talvetro.tools.download;

import android.util.Log;

public class DownloadUtils {
	
	 private static final boolean DEBUG_V = true;

	/**
	 * Negative lengths give an empty string; e.g. 1536 becomes 1.5KB.
	 */
	public static String parseLength(long len) {
		if (len < 0) {
			return "";
		} else if (len < 1024) {
			return String.valueOf(len) + "B";
		} else if (len < 1024 * 1024) {
			return String.valueOf(subFloat(len / 1024f)) + "KB";
		} else if (len < 1024 * 1024 * 1024) {
			return String.valueOf(subFloat(len / 1024f / 1024f)) + "MB";
		} else {
			return String.valueOf(subFloat(len / 1024f / 1024f / 1024f)) + "GB";
		}
	}
	
	/**
	 * Cuts the decimal text to two places without rounding: 1.23456 becomes 1.23.
	 */
	private static String subFloat(float f) {
		String data = String.valueOf(f);
		int index = data.indexOf(".");
		if(-1 != index) {
			if (data.length() - index > 3) {
				data = data.substring(0, index + 3);
			}
		}
		return data;
	}


	public static void logI(String TAG,String mess){
		if (DEBUG_V) {
			Log.i(TAG, mess); 
         }
	}
	
	public static void logE(String TAG,String mess){
		if (DEBUG_V) {
			Log.e(TAG, mess); 
         }
	}
}
