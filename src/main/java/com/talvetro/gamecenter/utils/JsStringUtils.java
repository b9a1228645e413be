/*
 * Builds JavaScript call expressions on the DGC.Application object to be run by page script. Each
 * builder packs its arguments into a HashMap, wraps that in a JSONObject and formats the JSON text
 * as the only argument of one DGC.Application function; goBackJsString and returnGameJsString take
 * no argument. No state is kept between calls. Several builders also log the JSON under TAG, and
 * actionCallbackJsString is the only one that can return null.
 */
package com.talvetro.gamecenter.utils;

import com.talvetro.gamecenter.resource.Item;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsStringUtils {

	/**
	 * Every member is static, and the private constructor keeps the class from being instantiated.
	 */
	private JsStringUtils() {
	}

	private static final String TAG = "JsStringUtils";

	/**
	 * Nests the two feature values under "params". For example, id 3, language 1, activties 0 and
	 * friendsInvite 1 give
	 * DGC.Application.initialize({"id":3,"language":1,"params":{"activties":0,"friendsInvite":1}}),
	 * though key order follows HashMap iteration and is not fixed.
	 */
	public static String initializeJsString(int id, int language,
			int activties, int friendsInvite) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("id", id);
		maps.put("language", language);

		HashMap<String, Object> initParams = new HashMap<String, Object>();
		initParams.put("activties", activties);
		initParams.put("friendsInvite", friendsInvite);
		// Wrapping the inner map in its own JSONObject makes it serialize as a nested object under
		// "params".
		maps.put("params", new JSONObject(initParams));

		JSONObject jsonObject = new JSONObject(maps);
		LogUtil.e(TAG, jsonObject.toString());
		return String.format("DGC.Application.initialize(%s)",
				jsonObject.toString());
	}

	/**
	 * For example, tag "home" with isReset true gives
	 * DGC.Application.navigateTo({"id":"home","reset":true}).
	 */
	public static String navigateToJsString(String tag, boolean isReset) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("id", tag);
		maps.put("reset", isReset);

		JSONObject jsonObject = new JSONObject(maps);
		LogUtil.e(TAG, jsonObject.toString());
		return String.format("DGC.Application.navigateTo(%s)",
				jsonObject.toString());
	}

	/**
	 * Echoes the original request back as "msgInfo" so the script can match the callback to its
	 * call. A null or empty requestMap skips all of this, and null is returned.
	 */
	public static String actionCallbackJsString(Map<String, Object> requestMap,
			boolean suc, String response) {
		String jsString = null;
		if (requestMap != null && requestMap.size() != 0) {
			Map<String, Object> jsonMap = new HashMap<String, Object>();
			JSONObject requestJson = new JSONObject(requestMap);
			jsonMap.put("msgInfo", requestJson);
			jsonMap.put("success", suc);

			Map<String, Object> data = new HashMap<String, Object>();
			// On success "data" is the response parsed as a JSON object. On failure the raw
			// response text is wrapped as {"error": response} instead.
			if (suc) {
				// 成功时返回值按JSONObject解析
				try {
					// Response text that is not a JSON object, including a JSON array, throws
					// JSONException. In that case "data" is left out entirely, while "success"
					// stays true.
					jsonMap.put("data", new JSONObject(response));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				data.put("error", response);
				JSONObject dataObject = new JSONObject(data);
				jsonMap.put("data", dataObject);
			}
			JSONObject jsonObject = new JSONObject(jsonMap);
			LogUtil.e(TAG, jsonObject.toString());
			jsString = String.format("DGC.Application.actionCallback(%s)",
					jsonObject.toString());
		}
		return jsString;
	}

	public static String goBackJsString() {
		return "DGC.Application.goBack()";
	}

	/**
	 * For example, apiName "share" gives DGC.Application.noSuchApi({"apiName":"share"}).
	 */
	public static String noSuchApiJsString(String apiName) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("apiName", apiName);
		JSONObject jsonObject = new JSONObject(maps);
		return String.format("DGC.Application.noSuchApi(%s)",
				jsonObject.toString());
	}

	public static String updateAvatarCallBackJsString(boolean state,
			String errorDetail) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("success", state);
		// "errorDetail" is only added on failure, so a successful result carries just
		// {"success":true}.
		if (!state) {
			maps.put("errorDetail", errorDetail);
		}
		JSONObject jsonObject = new JSONObject(maps);
		return String.format("DGC.Application.updateAvatarCallBack(%s)",
				jsonObject.toString());
	}

	/**
	 * The array is embedded unchanged under "states", and the script function called is
	 * gameStateCallBack.
	 */
	public static String appStateCallBackJsString(JSONArray jsonArray) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("states", jsonArray);
		JSONObject jsonObject = new JSONObject(maps);
		LogUtil.e(TAG, jsonObject.toString());
		return String.format("DGC.Application.gameStateCallBack(%s)",
				jsonObject.toString());
	}

	public static String notifyAccountReLoginJsString(boolean suc,
			String loginState) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		// loginState is only sent, as "errorDetail", when suc is false; otherwise it is ignored.
		if (!suc) {
			maps.put("errorDetail", loginState);
		}
		maps.put("success", suc);
		JSONObject jsonObject = new JSONObject(maps);
		LogUtil.e(TAG, jsonObject.toString());
		return String.format("DGC.Application.notifyAccountReLogin(%s)",
				jsonObject.toString());
	}

	public static String notifyPaymentJsString(int paymentType, boolean suc,
			String errorDetail) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		if (!suc) {
			maps.put("errorDetail", errorDetail);
		}
		maps.put("success", suc);
		maps.put("type", paymentType);

		JSONObject jsonObject = new JSONObject(maps);
		LogUtil.e(TAG, jsonObject.toString());
		return String.format("DGC.Application.payCallback(%s)",
				jsonObject.toString());
	}

	/**
	 * quantity and wapMoney are floats, so they serialize with a decimal point, for example 2.0.
	 */
	public static String notifyPurchaseJsString(int paymentType, boolean suc,
			String errorDetail, float quantity, Item item, float wapMoney) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		if (!suc) {
			maps.put("errorDetail", errorDetail);
		}
		maps.put("success", suc);
		maps.put("type", paymentType);
		maps.put("quantity", quantity);
		// The item is sent as the JSON object parsed from item.generate(). If generate throws
		// IOException or returns text that is not a JSON object, the "item" key is silently left
		// out while the rest of the callback is still built.
		if (item != null) {
			try {
				maps.put("item", new JSONObject(item.generate()));
			} catch (JSONException | IOException e) {
			}
		}
		maps.put("recharge", wapMoney);

		JSONObject jsonObject = new JSONObject(maps);
		LogUtil.e(TAG, jsonObject.toString());
		return String.format("DGC.Application.purchaseCallback(%s)",
				jsonObject.toString());
	}

	public static String commonSelectedJsString(int msgID, String itemText,
			String itemValue) {
		HashMap<String, Object> maps = new HashMap<String, Object>();

		maps.put("msgID", msgID);

		HashMap<String, String> selectedItems = new HashMap<String, String>();
		selectedItems.put("text", itemText);
		selectedItems.put("value", itemValue);
		// The chosen entry is nested as {"text":..,"value":..} under "selectItem", beside the
		// msgID it answers.
		maps.put("selectItem", new JSONObject(selectedItems));
		JSONObject jsonObject = new JSONObject(maps);
		return String.format("DGC.Application.selectCallback(%s)",
				jsonObject.toString());
	}

	public static String returnGameJsString() {
		// String.format with no arguments returns the literal unchanged.
		return String.format("DGC.Application.returnGame()");
	}

	public static String viewImageReadyJsString(String viewName, String url,
			String local) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("viewName", viewName);
		maps.put("url", url);
		maps.put("local", local);

		JSONObject jsonObject = new JSONObject(maps);
		return String.format("DGC.Application.viewImageReady(%s)",
				jsonObject.toString());
	}

	public static String sdcardStateJsString(boolean aviable) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("sdcardState", aviable);
		JSONObject jsonObject = new JSONObject(maps);
		return String.format("DGC.Application.sdcardState(%s)",
				jsonObject.toString());
	}
}
