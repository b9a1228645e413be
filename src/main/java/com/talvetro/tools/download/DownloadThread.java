/*
 * Downloads one file from a URL on its own thread and shows progress in an ongoing status-bar
 * notification; when part of the file is already on disk, it asks the server only for the rest
 * with an HTTP Range request. run picks the save directory and calls downFile, which streams bytes
 * and sends numbered messages to mHandler (0 start, 1 progress, 2 done, -1 cancelled). The handler
 * updates the notification and calls the overridable hooks onSuccess, onCancel and onFail(String).
 * Tapping the notification cancels through a broadcast receiver registered at construction.
 */
package com.talvetro.tools.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.talvetro.gamecenter.ad.AdSupport;
import com.talvetro.gamecenter.config.StringConstant;
import com.talvetro.gamecenter.utils.DGCUtils;
import com.talvetro.gamecenter.utils.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class DownloadThread extends Thread {

	private String mDownLoadUrl;
	private Context mContext;
	private String mFileName;
	private int mPassFileSize;
	private int mDownLoadedSize;
	private int mFileSize;
	private String mSavePath;
	private File mFile;
	private long mAvailableSpace;
	static final int FILE_CAN_NOT_CREATE = 1;
	static final int NET_ERROR = 2;
	static final int NOT_ENOUGH_SPACE = 3;
	private NotificationManager mNotificationManager;
	private Notification mNotification;

	private BroadcastReceiver mBroadcastReceiver;
	private static final String ACTION_CLICK = "status_click";
	private boolean isDownloadCompleted;
	public int mNotifyId;

	public DownloadThread(Context context, String downLoadUrl, String fileName, int fileSize) {
		mContext = context;
		mDownLoadUrl = downLoadUrl;
		mFileName = fileName;
		mPassFileSize = fileSize;
		// The URL's hash is both the notification id and the PendingIntent request code, so one
		// URL reuses one notification while different URLs get separate pending intents.
		mNotifyId = downLoadUrl.hashCode();
		initNotifyView();
	}

	public void initNotifyView() {

		mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(mNotifyId);
		mNotification = new Notification();
		mNotification.flags = Notification.FLAG_ONGOING_EVENT;
		mNotification.icon = android.R.drawable.stat_sys_download;
		mNotification.contentIntent = generateIntent();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_CLICK);
		if (mBroadcastReceiver == null) {
			mBroadcastReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					LogUtil.e("", "accpt receive");
					String url = intent.getStringExtra("url");
					// Only a tap carrying this thread's URL cancels it, and taps after completion
					// are ignored because message 2 sets isDownloadCompleted.
					if (url != null && url.equals(mDownLoadUrl) && !isDownloadCompleted) {
						cancelDownload();
					}
				}
			};
		}
		mContext.registerReceiver(mBroadcastReceiver, intentFilter);
	}

	private PendingIntent generateIntent() {
		Intent intent = new Intent(ACTION_CLICK);
		intent.putExtra("url", mDownLoadUrl);
		PendingIntent pending = PendingIntent.getBroadcast(mContext, mNotifyId, intent, 0);
		return pending;
	}

	/**
	 * Picks the text by percent: 0 shows the begin text, 100 or more the completion text, and
	 * anything between, e.g. 37, the file name followed by 37%.
	 */
	private void autoNotify(int completedPercent) {

		if (completedPercent == 0) {
			mNotification.tickerText = mFileName + StringConstant.DOWNLOAD_BEGIN;
			mNotification.setLatestEventInfo(mContext, mFileName, StringConstant.DOWNLOAD_BEGIN, generateIntent());

		} else if (100 <= completedPercent) {
			mNotification.tickerText = mFileName + StringConstant.DOWNLOAD_COMPLETE;
			mNotification.setLatestEventInfo(mContext, mFileName, StringConstant.DOWNLOAD_COMPLETE_AND_INSTALL, generateIntent());

		} else {
			mNotification.tickerText = mFileName + completedPercent + "%";
			mNotification.setLatestEventInfo(mContext, mFileName, StringConstant.DOWNLOAD_HAS_COMPLETE_HOW + completedPercent + "%" + StringConstant.DOWNLOAD_CLICK_CANCEL,
					generateIntent());
		}
		mNotificationManager.notify(mNotifyId, mNotification);
	}

	/**
	 * Switches the notification to its finished form: auto-cancel replaces the ongoing flag, the
	 * done icon is shown, and tapping opens mFile with the APK MIME type.
	 */
	private void forwordInstallIntent() {

		Uri uri = Uri.fromFile(mFile);
		Intent intentInstall = new Intent(Intent.ACTION_VIEW);
		intentInstall.setDataAndType(uri, "application/vnd.android.package-archive");

		PendingIntent pIntent = PendingIntent.getActivity(mContext, 0, intentInstall, 0);

		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		mNotification.icon = android.R.drawable.stat_sys_download_done;
		mNotification.tickerText = mFileName + StringConstant.DOWNLOAD_COMPLETE;
		mNotification.setLatestEventInfo(mContext, mFileName, StringConstant.DOWNLOAD_COMPLETE_AND_INSTALL, pIntent);

		mNotificationManager.notify(mNotifyId, mNotification);

	}

	private void notifyDownloadFail(String errorMessage) {
		mNotificationManager.cancel(mNotifyId);
	}

	/**
	 * Hook for subclasses, run through mHandler with the text mapped from a failure code.
	 */
	protected void onFail(String errorMessage) {

	}

	private void onFail(int failMessage) {
		String errorMessage = null;
		switch (failMessage) {
		case FILE_CAN_NOT_CREATE:

		{
			errorMessage = StringConstant.CREATE_FILE_FAIL;
		}
			break;

		case NET_ERROR: {
			errorMessage = StringConstant.NETWORK_ERROR;

		}
			break;

		case NOT_ENOUGH_SPACE: {
			errorMessage = StringConstant.SDCARD_NOT_ENOUGH_SPACE;

		}
			break;

		}

		// An unknown code leaves errorMessage null, so the notification stays while the hook still
		// receives null.
		if (errorMessage != null) {
			notifyDownloadFail(errorMessage);

		}
		final String errorMsg = errorMessage;
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				onFail(errorMsg);
			}
		});

	}

	public void onSuccess() {

	}

	public void onCancel() {

	}

	@Override
	public void run() {
		// 分析下载路径
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			mSavePath = AdSupport.AD_PATH;
			File newPath = new File(mSavePath);
			if (!newPath.exists()) {
				boolean isCreate = newPath.mkdirs();
				if (!isCreate) {
					onFail(FILE_CAN_NOT_CREATE);
					return;
				}
			}
			mAvailableSpace = DGCUtils.getSDCardAvailable();
		} else {// 未插入SDCard，将资源保存在应用内部
			mSavePath = mContext.getFilesDir().getPath() + "/";
			mAvailableSpace = DGCUtils.getSystemAvailable();
		}

		// Any exception from the download, including a failed connection, removes the notification
		// and reports NET_ERROR.
		try {
			downFile(mDownLoadUrl, mSavePath);
		} catch (Exception e) {
			cancelDownload();
			onFail(NET_ERROR);
			e.printStackTrace();
		}

	}

	protected File getFile() {
		return mFile;
	}

	/**
	 * Created with the object, so it runs on the constructing thread's looper; the download thread
	 * only posts to it, and all notification changes and hooks happen here.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted())
				switch (msg.what) {
				case 0:// 下载开始
					autoNotify(0);
					break;
				case 1:// 下载进行中
					if (-1 != mFileSize) {
						// Long arithmetic avoids int overflow on large files; e.g. 5,242,880 of
						// 20,971,520 bytes gives 25. Skipped while the length is unknown.
						int completePercent = (int) ((100L * mDownLoadedSize) / mFileSize);
						autoNotify(completePercent);
					}
					break;
				case 2:// 下载结束
					autoNotify(100);
					isDownloadCompleted = true;
					mContext.unregisterReceiver(mBroadcastReceiver);
					forwordInstallIntent();
					onSuccess();
					break;
				case -1:
					onCancel();
					mContext.unregisterReceiver(mBroadcastReceiver);
					break;
				default:
					break;

				}
			super.handleMessage(msg);
		}

	};

	private void downFile(String url, String path) throws IOException, FileNotFoundException {
		boolean isNeedPassFile = false;
		// The local name is the URL's last path segment, URL-encoded so characters such as ? or &
		// become plain text; names of 255 chars or more are cut to 100.
		String fileName = url.substring(url.lastIndexOf("/") + 1);
		fileName = URLEncoder.encode(fileName);
		if (fileName != null && fileName.length() >= 255) {
			fileName = fileName.substring(0, 100);
		}
		File file = new File(path + fileName);
		mFile = file;
		if (file.getPath().startsWith(mContext.getFilesDir().getPath())) {
			file.deleteOnExit();
		}
		int startLen = 0;
		if (file.exists() && file.length() > 0) {
			startLen = (int) file.length();
			// A local file at least as large as the passed size counts as complete and sends
			// message 2 with no network access; a passed size of 0 turns this check off.
			if (startLen >= mPassFileSize && mPassFileSize != 0) {
				mHandler.sendEmptyMessage(2);
				return;
			}
			isNeedPassFile = true;
			LogUtil.e("DownloadThread", "fileName:" + fileName + " exist startLen:" + startLen);
		} else {
			file.createNewFile();

		}
		URL myURL = new URL(url);
		URLConnection conn = myURL.openConnection();
		conn.setConnectTimeout(10000);

		// Requests only the missing bytes, e.g. bytes=400000- for a 400,000-byte partial file.
		if (-1 != startLen && 0 != startLen) {
			conn.addRequestProperty("Range", "bytes=" + startLen + "-");
		}
		conn.connect();
		InputStream is = conn.getInputStream();
		// An HTTP reply other than 206 means the whole file is coming, so the partial file is
		// overwritten from the start.
		if (isNeedPassFile && conn instanceof HttpURLConnection
				&& ((HttpURLConnection) conn).getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
			isNeedPassFile = false;
			startLen = 0;
		}
		LogUtil.e("", "content_len:" + conn.getContentLength());
		// Total size is the remaining length plus what is on disk, e.g. 600,000 + 400,000 =
		// 1,000,000, or -1 when the server gives no length.
		mFileSize = conn.getContentLength() < 0 ? -1 : conn.getContentLength() + startLen;
		if (mAvailableSpace < mFileSize)// 磁盘空间不够
		{
			onFail(NOT_ENOUGH_SPACE);

		} else if (is != null) {
			FileOutputStream fos = null;

			if (isNeedPassFile) {
				fos = new FileOutputStream(file, true);

			} else {
				fos = new FileOutputStream(file);
			}

			byte[] buf = new byte[1024 * 4];

			if (isNeedPassFile) {
				mDownLoadedSize = startLen;

			}
			mHandler.sendEmptyMessage(0);
			int switchSize = 0;
			while (true) {
				int numread = is.read(buf);
				if (-1 == numread) {
					break;
				}
				fos.write(buf, 0, numread);
				mDownLoadedSize += numread;
				switchSize += numread;
				// Progress is posted after each stretch of more than 128 KB, about every 33 reads
				// of 4 KB, to limit notification updates.
				if (switchSize > 1024 * 128) {
					mHandler.sendEmptyMessage(1);
					switchSize = 0;
				}
				if (mStop) {
					break;
				}
			}

			// Success needs the byte count to match the expected size, or, for unknown size, a
			// loop that ended without a cancel; otherwise no message 2 is sent.
			if (mFileSize == mDownLoadedSize || (-1 == mFileSize && !mStop)) {
				mHandler.sendEmptyMessage(2);

			}
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {

			}
			try {
				if (fos != null)
					fos.close();
			} catch (IOException e) {
			}
		} else {
			onFail(NET_ERROR);
		}
	}

	private boolean mStop = false;

	/**
	 * Clearing queued messages first keeps a pending progress update from reposting the cancelled
	 * notification; the final -1 runs onCancel and unregisters the receiver on the handler's
	 * thread.
	 */
	public void cancelDownload() {
		mStop = true;
		mHandler.removeCallbacksAndMessages(null);
		if (mNotificationManager != null) {
			mNotificationManager.cancel(mNotifyId);
		}
		mHandler.sendEmptyMessage(-1);

	}
}
