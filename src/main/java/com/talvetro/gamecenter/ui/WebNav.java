/*
 * Base Activity that hosts a WebView page UI and lets the page call back into Java. onCreate shows
 * a loading dialog while a worker thread polls every 500ms until DGCInternal reports that
 * resources are updated and login has finished. Then, on the main thread, startPage builds the
 * subclass's view and WebView, configures it and loads the entry HTML. Page scripts reach native
 * code either through DGC: scheme URLs intercepted by WebNavClient or through the NativeObject
 * bridge. Both paths end in dispatch, which parses a JSON action and reflectively calls a public
 * method of the same name that takes a Map, provided addAction registered that name.
 */
package com.talvetro.gamecenter.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvetro.gamecenter.config.StringConstant;
import com.talvetro.gamecenter.utils.ContextUtil;
import com.talvetro.gamecenter.utils.JsStringUtils;
import com.talvetro.gamecenter.utils.LogUtil;
import com.talvetro.gc.DGCInternal;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class WebNav extends Activity{

	protected static final String TAG = "WebNav";
	protected WebView mWebView;
	protected List<String> mActionList;
	protected DGCInternal mInternal;
	protected BroadcastReceiver mResReadyReceiver;
	ProgressDialog mLaunchLoadingView;
	/**
	 * Created with the Activity, so its posts run on the main thread; the loader thread uses it to
	 * touch dialogs and views.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Unregisters itself before starting the page, so one registration leads to at most one
	 * startPage.
	 */
	BroadcastReceiver mLoginSucessStartPage = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.e(TAG, "on Receive");
			unregisterReceiver(mLoginSucessStartPage);
			startPage();
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionList = new ArrayList<String>();
		mInternal = DGCInternal.getInstance();
		// The whitelist is filled before anything can call dispatch.
		addAction(mActionList);
		initDialog(null);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		mInternal.setCurrActivity(WebNav.this);
		showDialog(StringConstant.RES_LOADING);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Polling runs off the main thread because it sleeps. An interrupt is only logged,
				// and the loop keeps waiting.
				boolean finished = mInternal.updateResFinished();
				while (!finished) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					finished = mInternal.updateResFinished();
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						showDialog(StringConstant.LOADING);
					}
				});
				
				while (mInternal.isLoginInProgress()) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				//文件更新完毕，并且登陆，才启动页面
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						dismissDialog();
						startPage();
					}
				});
				
			}
		}).start();
	}	

	protected void startPage(){
		initView();
		String rootPath = WebViewCache.getDefaultRootUriPath();
		String path = initEntrance();
		if(path == null || path.contains("file:///")){
			path = rootPath+"index.html"; 
		}else{
			path = rootPath+path;
		}
		mWebView.loadUrl(path);
	}
	private void initView(){
		setContentView(initCustomView());
		// initWebViewSetting reads mWebView, so the WebView must be assigned first.
		mWebView = initWebView();
		initWebViewSetting();
	}

	private void initDialog(String message) {
		mLaunchLoadingView = new ProgressDialog(this);
		mLaunchLoadingView.setMessage(message);
		// Cancelling the loading dialog finishes the Activity, so the user can leave while
		// waiting.
		mLaunchLoadingView.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				WebNav.this.finish();
			}
		});
		mLaunchLoadingView.setCancelable(true);
	}

	private void showDialog(String message) {
		if (mLaunchLoadingView != null) {
			mLaunchLoadingView.setMessage(message);
		}else {
			initDialog(message);
		}
		// Any exception from show is ignored.
		try {
			mLaunchLoadingView.show();
		} catch (Exception ignore) {}
	}

	protected void initWebViewSetting() {
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setPluginsEnabled(false);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		settings.setLightTouchEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setSaveFormData(true);
		settings.setSavePassword(true);
		mWebView.requestFocus(View.FOCUS_DOWN);
		mWebView.setDownloadListener(new DownloadListener() {
			
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				LogUtil.e(TAG, url);
				handleDownload(url);
			}
		});
		mWebViewClient = createWebNavClient();
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.setWebViewClient(mWebViewClient);
		mWebView.setWebChromeClient(new WebNavChromeClient());
		// The bridge object is registered under the name the subclass chooses. Its action method
		// feeds dispatch in the same way DGC: URLs do.
		mWebView.addJavascriptInterface(new NativeObject(this), initJavaNativeInterface());
	}

	private void handleDownload(final String url) {
		// Only URLs ending in .apk are handled; others are ignored. On Wi-Fi the download starts
		// at once. On any other connection the user is first asked for confirmation, with the APN
		// name in the prompt. Without mounted external storage, a toast refuses the download.
		if (url.toLowerCase().endsWith(".apk")) {
			final String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)){
				final String apnName = ContextUtil.getAPNName(this);
				LogUtil.e(TAG, apnName);
				if (apnName != null && apnName.toLowerCase().equals("wifi")) {
					startDownload(url);
				}else {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage(String.format(StringConstant.DOWNLOAD_TIP, apnName))
					.setPositiveButton(StringConstant.DOWNLOAD, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startDownload(url);
						}
					}).setNegativeButton(StringConstant.CANCEL, null).show();
				}
			}else {
				mInternal.makeToast(StringConstant.SDCARD_UNAVAILABLE+StringConstant.DOWNLOAD_REJECT);
			}
		}
	}

	private void startDownload(String url) {
		Uri uri = Uri.parse(url);   
		// The download is handed to whichever app handles VIEW for the URL. If none does, the
		// exception is only logged.
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);   
	    try{   
	    	startActivity(intent);   
	    }catch(Exception e){   
	    	e.printStackTrace();
	    }
		
	}

	private WebNavClient mWebViewClient;
	protected class WebNavClient extends WebViewClient {
		public WebNavClient() {}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String stringUrl) {
			LogUtil.e(TAG, "shouldOverrideUrlLoading:"+stringUrl);
			Uri uri = Uri.parse(stringUrl);

			if(uri.getScheme().equals("http") || uri.getScheme().equals("https") || uri.getScheme().equals("file")){
				if (stringUrl.toLowerCase().endsWith("apk") || stringUrl.toLowerCase().endsWith("zip")) {
					handleDownload(stringUrl);
				} else if (uri.getScheme().equals("file")) {
					return false;
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					try {
						WebNav.this.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}else if (uri.getScheme().equals("DGC")) {
				String action = uri.getSchemeSpecificPart();
				if (action != null && action.startsWith("//")) {
					action = action.substring(2);
				}
				dispatch(action);
			}else if (stringUrl.matches("(tel:)[0-9]*")) {
				String tmp = stringUrl.toLowerCase().replace("tel:", "");
				ContextUtil.call(WebNav.this, tmp);
			}
			else if (stringUrl.startsWith("mailto:")) {
				String mail = stringUrl.replace("mailto:", "");
				ContextUtil.startSendEmail(WebNav.this, "", mail, null);
			}
			return true;
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
			LogUtil.i(TAG, url);
		}
		@Override
		public void onPageFinished(WebView view, String url) {
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
		}
	}

	protected ProgressDialog getLoadingView() {
		return mLaunchLoadingView;
	}
	private class WebNavChromeClient extends WebChromeClient{
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {
			return super.onJsConfirm(view, url, message, result);
		}
	}

	protected abstract String initEntrance();
	protected abstract View initCustomView();
	protected abstract WebView initWebView();
	protected abstract String initJavaNativeInterface();

	/**
	 * Subclasses override this to supply their own client; it is called from initWebViewSetting.
	 */
	protected WebNavClient createWebNavClient(){
		return new WebNavClient();
	}

	void dismissDialog(){
		if(mLaunchLoadingView != null && mLaunchLoadingView.isShowing()){
			try {	
				mLaunchLoadingView.dismiss();
			} catch (Exception ignore) {}
		}
	}

	/**
	 * Unlike showDialog(String), this assumes the dialog already exists and does not catch
	 * exceptions from show.
	 */
	void showDialog(){
		if (!mLaunchLoadingView.isShowing()) {
			mLaunchLoadingView.show();
		}
	}
	/**
	 * Back is forwarded to the page's JavaScript go-back handler instead of finishing the
	 * Activity, and Search is swallowed. Both return true, so the system does no default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_SEARCH:
			break;
		case KeyEvent.KEYCODE_BACK:
			executeJavascript(JsStringUtils.goBackJsString());
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

	public void executeJavascript(String js) {
		LogUtil.e(TAG, "js:"+js);
		// Before startPage the WebView is null, and scripts are dropped without notice.
		if (mWebView != null) {
			mWebView.loadUrl("javascript:" + js);
		}
	}

	public void executeJavascript(String functionName, String jsonString) {
		// For example, ("onData", "{\"a\":1}") runs onData({"a":1}). functionName becomes part of
		// the format pattern, so a % in it would be read as a format specifier.
		String js = String.format(functionName + "(%s)", jsonString);
		executeJavascript(js);
	}

	@Override
	public void onResume() {
		super.onResume();
		// A null application context in DGCInternal is treated as the process running without that
		// setup, so the process is killed instead of continuing.
		if (DGCInternal.getInstance().getApplicationConext() == null) {
			Log.e("", "sorry,we need to kill our process because the app was killed before");
		    android.os.Process.killProcess(android.os.Process.myPid());
		}
		
		
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mResReadyReceiver != null){
			unregisterReceiver(mResReadyReceiver);
			// Nulled after unregistering, so the receiver is never unregistered twice.
			mResReadyReceiver = null;
		}
	}
	/**
	 * /////////以下用于 dispatch
	 */
	public void dispatch(String actionStr) {
		// For example, {"actionName":"log","message":"hi"} is parsed into a map, "log" is found in
		// mActionList, and log(Map) is invoked with the whole map. Invalid JSON, which yields
		// null, and {} are both ignored.
		HashMap<String, Object> maps = parseAction(actionStr);
		if (maps != null && maps.size() > 0) {
			String actionName = (String) maps.get("actionName");
			if (actionName != null) {
				try {
					if (mActionList.contains(actionName)) {
						Class<?> cls = this.getClass();
						// getMethod finds only public methods, and the parameter must be declared
						// as Map; generic arguments are erased, so Map<String,String> parameters
						// also match. A listed name without such a method ends in the
						// NoSuchMethodException branch, and exceptions thrown by the action are
						// caught by the general branch.
						Method method = cls.getMethod(actionName, Map.class);
						method.invoke(this, maps);
					} else {
						LogUtil.e(TAG, "UNHANDLED ACTION: " + actionName);
					}
				} catch (NoSuchMethodException e) {
					LogUtil.e(TAG, "mActionList contains this method, but it is not implemented: " + actionName);
				} catch (Exception e) {
					LogUtil.e(TAG, "Unhandled Exception: " + e.toString() + "   " + e.getCause());
				}
			} else {
				LogUtil.e(TAG, "UNHANDLED MESSAGE TYPE");
			}
		}
	}

	protected HashMap<String, Object> parseAction(String actionStr) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		try {
			// Values keep the types JSONObject.get returns, such as String, Integer or nested
			// JSONObject, so action methods cast them.
			JSONObject jsonObject = new JSONObject(actionStr);
			Iterator<String> iterator = jsonObject.keys();
			String key = null;
			while (iterator.hasNext()) {
				key = iterator.next();
				maps.put(key, jsonObject.get(key));
			}
			return maps;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Subclasses can override this and call super to extend the whitelist. A name left out can
	 * never be dispatched.
	 */
	protected void addAction(List<String> actionList) {
		actionList.add("log");
		actionList.add("changeTitle");
		actionList.add("returnGame");
		actionList.add("getDeviceInfo");
		actionList.add("alert");
		actionList.add("dismiss");
	}

	public void log(Map<String, Object> options) {
		String mesg = (String) options.get("message");
		LogUtil.d("WEBUI", mesg);
	}

	/**
	 * Finishes this Activity; the options are ignored.
	 */
	public void returnGame(Map<String, String> options) {
		finish();
	}

	public void alert(Map<String, String> options) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Title and message come straight from the action map.
		builder.setTitle(options.get("title"));
		builder.setMessage(options.get("message"));
		builder.setNegativeButton(null, null);
		builder.show();
	}

	public void dismiss(Map<String, String> options) {
	}
}
