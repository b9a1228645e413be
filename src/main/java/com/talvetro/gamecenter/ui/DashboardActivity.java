package com.talvetro.gamecenter.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.talvetro.gamecenter.DGCDelegate;
import com.talvetro.gamecenter.utils.ContextUtil;
import com.talvetro.gamecenter.utils.JsStringUtils;
import com.talvetro.gc.DGCInternal;

import java.util.Map;

import org.json.JSONObject;

/**
 * The game centre's screens (dashboard, leaderboards, achievements, mall): the web UI's entry page
 * opened on the page given by the start intent's extras.
 */
public class DashboardActivity extends WebNav {
	public static final String EXTRA_MODE = "mode";
	public static final String EXTRA_IDENTIFIER = "identifier";
	public static final String MODE_DASHBOARD = "dashboard";
	public static final String MODE_LEADERBOARDS = "leaderboards";
	public static final String MODE_LEADERBOARD = "leaderboard";
	public static final String MODE_ACHIEVEMENTS = "achievements";
	public static final String MODE_MALL = "mall";
	/** The name under which the page reaches NativeObject. */
	public static final String NATIVE_INTERFACE = "DGCNative";

	private WebView mView;

	public static Intent createIntent(Context context, String mode, String identifier) {
		Intent intent = new Intent(context, DashboardActivity.class);
		intent.putExtra(EXTRA_MODE, mode);
		if (identifier != null) {
			intent.putExtra(EXTRA_IDENTIFIER, identifier);
		}
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DGCDelegate delegate = mInternal.getDGCDelegate();
		if (delegate != null) {
			delegate.onDashboardAppear();
		}
	}

	/**
	 * "index.html?page=MODE", with "&id=IDENTIFIER" for one leaderboard.
	 */
	@Override
	protected String initEntrance() {
		String mode = getIntent().getStringExtra(EXTRA_MODE);
		String entrance = "index.html?page=" + Uri.encode(mode != null ? mode : MODE_DASHBOARD);
		String identifier = getIntent().getStringExtra(EXTRA_IDENTIFIER);
		if (identifier != null) {
			entrance += "&id=" + Uri.encode(identifier);
		}
		return entrance;
	}

	@Override
	protected View initCustomView() {
		mView = new WebView(this);
		return mView;
	}

	@Override
	protected WebView initWebView() {
		return mView;
	}

	@Override
	protected String initJavaNativeInterface() {
		return NATIVE_INTERFACE;
	}

	public void changeTitle(Map<String, Object> options) {
		Object title = options.get("title");
		setTitle(title != null ? title.toString() : "");
	}

	/**
	 * Answers the page with the device's facts through DGC.Application.actionCallback.
	 */
	public void getDeviceInfo(Map<String, Object> options) {
		DGCInternal internal = DGCInternal.getInstance();
		JSONObject info = new JSONObject();
		try {
			info.put("device_identifier", internal.getDeviceId());
			info.put("device_resolution", internal.getResolutionAsString());
			info.put("device_model", android.os.Build.MODEL);
			info.put("device_system_version", android.os.Build.VERSION.RELEASE);
			info.put("network", ContextUtil.getNetWorkType(this));
			info.put("channel_id", internal.getChannelIdentifier());
			info.put("sdk_version", internal.getSDKVersion());
			info.put("game_version", internal.getPackageVersion());
			info.put("package_name", internal.getPackageName());
		} catch (Exception e) {
		}
		executeJavascript(JsStringUtils.actionCallbackJsString(options, true, info.toString()));
	}
}
