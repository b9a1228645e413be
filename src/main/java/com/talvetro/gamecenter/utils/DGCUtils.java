package com.talvetro.gamecenter.utils;

import android.os.Environment;
import android.os.StatFs;

import com.talvetro.gamecenter.resource.Ads;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import org.json.JSONArray;

/**
 * Storage and serialization helpers of the game-centre client.
 */
public final class DGCUtils {

	private static final String TAG = "DGCUtils";

	private DGCUtils() {
	}

	/** Free bytes on the external storage. */
	public static long getSDCardAvailable() {
		return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
	}

	/** Free bytes on the internal data storage. */
	public static long getSystemAvailable() {
		return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
	}

	/** The list as a JSON array, sent as one request value. */
	public static JSONArray listToJsonArray(List<?> list) {
		return new JSONArray(list);
	}

	/** Writes the ads to the stream and closes it; a failure is only logged. */
	public static void serializable(FileOutputStream out, Ads ads) {
		try {
			ObjectOutputStream oos = new ObjectOutputStream(out);
			oos.writeObject(ads);
			oos.close();
		} catch (IOException e) {
			LogUtil.e(TAG, "can not save the ads", e);
		}
	}

	/** Reads one object from the stream and closes it; null when it can not be read. */
	public static Object unSerializable(FileInputStream in) {
		try {
			ObjectInputStream ois = new ObjectInputStream(in);
			try {
				return ois.readObject();
			} finally {
				ois.close();
			}
		} catch (IOException e) {
			return null;
		} catch (ClassNotFoundException e) {
			return null;
		}
	}
}
