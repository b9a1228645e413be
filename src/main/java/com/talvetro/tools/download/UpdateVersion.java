/*
 * Runs the web resource update on a background thread. It asks the server whether the stored
 * resource version is current, then downloads each newer package and unzips it into the
 * WebViewCache root. It records the new version and repeats with the next one until the server
 * reports the latest. Progress is shown in a ProgressDialog driven through mMainHandler. Failures
 * and the end of the chain send FINISHED, which dismisses the dialog, sets the flag read by
 * updateFinished and starts WebViewCache.
 */
package com.talvetro.tools.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.talvetro.gamecenter.config.Configuration;
import com.talvetro.gamecenter.config.StringConstant;
import com.talvetro.gamecenter.resource.Version;
import com.talvetro.gamecenter.ui.WebViewCache;
import com.talvetro.gamecenter.utils.LogUtil;
import com.talvetro.gamecenter.utils.Utils;
import com.talvetro.gc.DGCInternal;
import com.talvetro.gc.jsonparser.VersionParser;
import com.talvetro.gc.request.BaseRequest;
import com.talvetro.gc.request.HttpRequest;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

import org.json.JSONException;

public class UpdateVersion extends Thread {

	Version mVersion;
	private Handler mMainHandler;
	private ProgressDialog mProgressDialog;
	File mDownloadFile;
	private boolean mFinished;
	private Context mContext;

	public UpdateVersion(String threadName, Context context) {
		super(threadName);
		mContext = context;
		// Bound to the main looper so the dialog is built and updated on the UI thread while
		// messages come from the update thread.
		mMainHandler = new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case START:
					// The dialog is built once and reused for every version in the chain; only
					// title and progress are reset.
					if (mProgressDialog == null) {
						mProgressDialog = new ProgressDialog(mContext);
						mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						mProgressDialog.setIndeterminate(false);
						mProgressDialog.setMax(MAX_PROGRESS);
						mProgressDialog.setCancelable(true);
					}
					mProgressDialog.setTitle(String.format(StringConstant.UPDATEING, mVersion.next_version));
					mProgressDialog.setProgress(0);
					mProgressDialog.show();
					break;
				case PROGRESS_CHANGE:
					LogUtil.e("", "" + msg.arg1);
					// Relies on START having been handled first, which holds because the download
					// path sends START before any progress.
					mProgressDialog.setProgress(msg.arg1);
					break;
				// Nothing happens on END; the chain then continues or ends with FINISHED.
				case END:
					break;
				case FINISHED:
					if (mProgressDialog != null) {
						try {
							mProgressDialog.dismiss();
						} catch (Exception e) {
						}

					}
					mFinished = true;
					WebViewCache.start();
					break;
				default:
					break;
				}

			}

		};
	}

	@Override
	public void run() {
		super.run();
		String res_v = DGCInternal.getInstance().getBasicConfigString("res_version");
		// A missing or empty stored version falls back to the built-in base version.
		if (null == res_v || "".equals(res_v)) {
			res_v = Configuration.BASE_RES_VERSION;
		}
		updateVersion(res_v);
	}

	private static final int START = 100;
	private static final int PROGRESS_CHANGE = 101;
	private static final int END = 102;
	private static final int MAX_PROGRESS = 100;
	private static final int FINISHED = 103;

	private void updateVersion(final String version) {

		new BaseRequest() {
			@Override
			public String getPath() {
				return "version/checkresource";
			}

			@Override
			public String getMethod() {
				return "GET";
			}

			@Override
			protected boolean needOAuth() {
				return false;
			}

			@Override
			public HashMap<String, ?> getData() {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("version", version);
				return params;
			}

			@Override
			public void onFail(String msg) {
				UpdateVersion.this.mMainHandler.sendEmptyMessage(FINISHED);
			}

			@Override
			protected void onHttpComplete(HttpRequest request) {
				String str = (String) request.getResponse();
				LogUtil.e("UpdateVersion", getPath() + ":" + str);
				VersionParser vp = new VersionParser(str);
				try {
					Version vi = vp.parse();
					if (null == vi) {
						LogUtil.e("DGC", "version is null");
						UpdateVersion.this.mMainHandler.sendEmptyMessage(FINISHED);
					} else {
						// Downloads only when an update exists and has a URL; an entry named after
						// the next version under the cache root means it is already unpacked, so
						// only the stored version is updated.
						if (!vi.is_latest && null != vi.url && !vi.url.equals("")) {
							UpdateVersion.this.mVersion = vi;
							File file = new File(WebViewCache.getRootPath() + vi.next_version);
							if (file.exists()) {
								DGCInternal.getInstance().basicConfig("res_version", mVersion.next_version);
							} else {
								UpdateVersion.this.mDownloadFile = new File(WebViewCache.getRootPath() + vi.url.substring(vi.url.lastIndexOf("/") + 1));
								UpdateVersion.this.mMainHandler.sendEmptyMessage(START);
								int count;
								URL url = new URL(vi.url);
								URLConnection conexion = url.openConnection();
								conexion.connect();
								conexion.setConnectTimeout(10000);
								int lenghtOfFile = conexion.getContentLength();
								Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

								InputStream input = new BufferedInputStream(url.openStream());
								OutputStream output = new FileOutputStream(UpdateVersion.this.mDownloadFile.getAbsolutePath());

								byte data[] = new byte[1024];

								long total = 0;

								while ((count = input.read(data)) != -1) {
									total += count;
									Message msg = new Message();
									msg.what = PROGRESS_CHANGE;
									// Percent is computed in long before the cast, e.g. 512,000 of
									// 2,048,000 bytes gives 25.
									msg.arg1 = (int) (total * 100 / lenghtOfFile);
									UpdateVersion.this.mMainHandler.sendMessage(msg);
									output.write(data, 0, count);
								}
								try {
									// The version is recorded and the zip deleted only after
									// unzipping succeeds; a failure ends the chain without
									// recording, so the next run starts from the same version.
									Utils.unZipFolder(UpdateVersion.this.mDownloadFile.getAbsolutePath(), WebViewCache.getRootPath());
									DGCInternal.getInstance().basicConfig("res_version", vi.next_version);
									UpdateVersion.this.mDownloadFile.delete();
									UpdateVersion.this.mMainHandler.sendEmptyMessage(END);
								} catch (Exception e) {
									e.printStackTrace();
									UpdateVersion.this.mMainHandler.sendEmptyMessage(FINISHED);
									output.close();
									input.close();
									return;
								}

								output.flush();

								output.close();
								input.close();
							}
						}
						// The chain ends when the server reports the latest version or names no
						// next one, storing the check time; otherwise the next version is
						// requested the same way, one request per step.
						if (vi.is_latest || null == vi.next_version) {
							UpdateVersion.this.mMainHandler.sendEmptyMessage(FINISHED);
							long timelong = System.currentTimeMillis();
							DGCInternal.getInstance().basicConfig("key_update_version", timelong);
						} else if (null != vi.next_version) {
							updateVersion(vi.next_version);
						}
					}
				} catch (IOException e) {
					// Network and parse errors still send FINISHED so the dialog closes and
					// updateFinished turns true.
					UpdateVersion.this.mMainHandler.sendEmptyMessage(FINISHED);
					e.printStackTrace();
				} catch (JSONException e) {
					UpdateVersion.this.mMainHandler.sendEmptyMessage(FINISHED);
					e.printStackTrace();
				}

			}

		}.makeBlockRequest();
	}

	/**
	 * Set on the main thread when FINISHED is handled, after the dialog is dismissed.
	 */
	public boolean updateFinished() {
		return mFinished;
	}

}
