package com.talvetro.gc.offline;

import android.content.Context;

import com.talvetro.gamecenter.utils.LogUtil;
import com.talvetro.gamecenter.utils.Utils;
import com.talvetro.gc.DGCInternal;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Orders paid while the game centre could not be told, kept in a file until OfflineOrderSender
 * has reported each state to the server. Every use of sOrderList locks on this class.
 */
public class OfflineSupport {
	private static final String TAG = "OfflineSupport";
	private static final String FILE_NAME = "offline_orders";
	public static List<Order> sOrderList = new ArrayList<Order>();
	private static boolean sLoaded;

	public static class Order {
		public String orderId;
		public String status;

		@Override
		public String toString() {
			return "[" + orderId + ", " + status + "]";
		}
	}

	/**
	 * Reads the kept orders and, if there are any, sends them on a worker thread.
	 */
	public static void launch() {
		synchronized (OfflineSupport.class) {
			load();
			if (sOrderList.isEmpty()) {
				return;
			}
		}
		new Thread(new OfflineOrderSender(), "OfflineOrderSender").start();
	}

	/**
	 * Writes the orders still in sOrderList to the file.
	 */
	public static synchronized void save() {
		Context context = DGCInternal.getInstance().getApplicationConext();
		if (context == null) {
			return;
		}
		try {
			JSONArray array = new JSONArray();
			for (Order order : sOrderList) {
				JSONObject jo = new JSONObject();
				jo.put("order_id", order.orderId);
				jo.put("status", order.status);
				array.put(jo);
			}
			OutputStream os = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
			os.write(array.toString().getBytes("UTF-8"));
			os.close();
		} catch (Exception e) {
			LogUtil.e(TAG, "saving orders failed", e);
		}
	}

	private static void load() {
		Context context = DGCInternal.getInstance().getApplicationConext();
		if (sLoaded || context == null) {
			return;
		}
		sLoaded = true;
		File file = context.getFileStreamPath(FILE_NAME);
		if (!file.exists()) {
			return;
		}
		try {
			JSONArray array = new JSONArray(Utils.readSimplelyFile(file));
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.getJSONObject(i);
				Order order = new Order();
				order.orderId = jo.optString("order_id", null);
				order.status = jo.optString("status", null);
				sOrderList.add(order);
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "reading orders failed", e);
		}
	}
}
