/*
 * Picks the directory that holds the web UI resources and announces when they are already present.
 * A single instance, made by initialize, keeps the context and a handler. start then uses external
 * storage if permission is granted and media is mounted, else the app's files directory. If the
 * directory already exists, a message is queued and the handler broadcasts RES_READY; otherwise
 * the directory is created and no broadcast follows.
 */
package com.talvetro.gamecenter.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.talvetro.gamecenter.utils.LogUtil;
import com.talvetro.gc.DGCInternal;

import java.io.File;

public class WebViewCache {
	static final int kServerManifestReady = 0;
	static final int kServerManifestFailed = 1;
	static final int kClientManifestReady = 2;

	public static final String ACTION_RES_READY = "RES_READY";

	static final String TAG = "webViewCache";
	public static final String ASSETWEBUI = "skynet";
	/**
	 * The leading dot makes the cache directory a hidden one under whichever root is chosen.
	 */
	public static final String WEBUI = "." + ASSETWEBUI;

	/**
	 * Static and shared by all callers; null until start runs, and always ending in "/".
	 */
	private static String rootUriPath;
	private static String rootPath;
	private static String defaultUriPath;

	boolean loadingFinished = false;
	boolean globalsFinished = false;
	Context appContext;
	Handler mHandler, mDelayHandler;

	static WebViewCache sInstance;

	/**
	 * Later calls return the first instance and ignore the passed context.
	 */
	public static WebViewCache initialize(Context context) {
		if (sInstance == null) {
			sInstance = new WebViewCache(context);
		}
		return sInstance;
	}

	/**
	 * initialize must have run first, since this uses sInstance directly.
	 */
	public static void start() {
		sInstance.updateExternalStorageState();
	}

	public static String getRootUriPath() {
		return rootUriPath;
	}

	public static String getRootPath() {
		return rootPath;
	}

	public static String getDefaultRootUriPath() {
		return defaultUriPath;
	}

	private WebViewCache(Context context) {
		appContext = context;
		mDelayHandler = new Handler();
		// Points at the bundled assets, whatever storage is chosen.
		defaultUriPath = "file:///android_asset/" + ASSETWEBUI + "/";
		// Bound to the creating thread's looper; message codes other than kClientManifestReady are
		// ignored.
		mHandler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case kClientManifestReady: {
					sendResReadyBroadcast();
					break;
				}
				}
			}
		};
	}

	private void updateExternalStorageState() {
		if (!DGCInternal.getInstance().checkSdcardPermission()) {
			setRootUriInternal();
		} else {
			String state = Environment.getExternalStorageState();

			if (Environment.MEDIA_MOUNTED.equals(state)) {
				// We can read and write the media
				File sdcard = Environment.getExternalStorageDirectory();
				setRootUriSdcard(sdcard);
			} else {
				setRootUriInternal();
			}
		}
	}

	// An existing cache directory means the resources are already there
	public final void setRootUriSdcard(File path) {
		File webui = new File(path, WEBUI);
		if (!(webui.exists() && webui.isDirectory())) {
			webui.mkdirs();
		} else
			clientManifestReady();
		rootUriPath = "file://" + webui.getAbsolutePath() + "/";
		rootPath = webui.getAbsolutePath() + "/";
	}

	public final void setRootUriInternal() {
		File path = appContext.getFilesDir();
		File rootDir = new File(path, WEBUI);

		File inPhoneWebui = new File(path, WEBUI);
		if (!(inPhoneWebui.exists() && inPhoneWebui.isDirectory())) {
			inPhoneWebui.mkdirs();
		} else
			clientManifestReady();
		rootUriPath = "file://" + rootDir.getAbsolutePath() + "/";
		rootPath = rootDir.getAbsolutePath() + "/";
	}

	private void clientManifestReady() {
		// The message is queued, so on the handler's own thread the paths are set before the
		// broadcast goes out.
		Message msg = Message.obtain(mHandler, kClientManifestReady);
		msg.sendToTarget();
	}

	private void sendResReadyBroadcast() {
		Intent intent = new Intent(ACTION_RES_READY);
		LogUtil.e(TAG, "broadcast send");
		appContext.sendBroadcast(intent);
	}
}
