/*
 * Records app analytics into a local SQLite table, event_logs, and later uploads them
 * gzip-compressed to a server. The session, event, error, page-view, purchase and user-attribute
 * methods each build a parameter map and pass it to writeRecord, which stores it as JSON with a
 * tag, a status and a timestamp. A session is bracketed by start and end records. onEndSession
 * only schedules the end record after an interval, so a quick restart cancels it and the same
 * session continues. When a session starts, rows up to the last completed session are written one
 * JSON object per line, gzipped, sent on a worker thread and deleted once the upload succeeds. The
 * single instance also installs a default uncaught-exception handler that logs crashes and then
 * hands them to the previous handler.
 */
package com.talvetro.analysis;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;
import org.json.JSONStringer;

class SkyNetInternal {
	private final static String TAG = "SkyNetInternal";
	/**
	 * In-memory state for the current session: counters checked against the caps, plus user
	 * attributes that can be set before the session starts and are replayed when it does. A value
	 * of -1 in lastEndCalledTime or gender means "not set".
	 */
	private static class Session {
		/**
		 * The caps are checked per session; the counters return to zero only when the end-session
		 * handler runs.
		 */
		static final int MAX_EVENTS = 200;
		static final int MAX_ERRORS = 20;
		static final int MAX_CATEGORIES = 10;
		long lastEndCalledTime;
		boolean started;
		byte gender;
		int age;
		int currEventsCount;
		int currErrorsCount;
		String userId;
		HashMap<String, String> categories;
		Session() {
			lastEndCalledTime = -1;
			started = false;
			gender = -1;
			categories = new HashMap<String, String>();
		}
	}
	
	private final static String LOG_TAG = "SkyNetInternal";
	private static final String TAG_DEVICE = "device";
	private static final String TAG_SESSION = "session";
	private static final String TAG_EVENT = "event";
	private static final String TAG_EXCEPTION = "exception";
	private static final String TAG_INFO = "info";
	private static final String TAG_PURCHASED = "purchased";
	private static final String TAG_PAGE = "pageview";
	private static final int STATUS_SESSION_START = 1;
	private static final int STATUS_SESSION_END = 2;
	private static final boolean DEFAULT_CAPTURE_UNCAUGHT_EXCEPTION = true;
	private static final boolean DEFAULT_LOG_ENABLED = true;
	private static final boolean DEFAULT_REPORT_LOCATION = true;
	/**
	 * Delay before a pending end-session record is actually written; onStartSession compares the
	 * uptime elapsed since onEndSession against it.
	 */
	private static final long DEFAULT_SESSION_INTERVAL = 10 * 1000; // 10s
	/**
	 * Caps how many end-session rows the upload scan walks, and so how many completed sessions go
	 * into one upload.
	 */
	private static final int MAX_UPLOAD_RECORDS = 500;
	private static final boolean DEFAULT_USE_HTTPS = false;
	private long mSessionInterval = DEFAULT_SESSION_INTERVAL;
	private boolean mShouldReportLocation = DEFAULT_REPORT_LOCATION;
	private boolean mCaptureUncaughtExceptionEnabled = DEFAULT_CAPTURE_UNCAUGHT_EXCEPTION;
	private boolean mLogEnabled = DEFAULT_LOG_ENABLED;
	private boolean mUseHttps = DEFAULT_USE_HTTPS;
	private Session mSession;
	private DBHelper mDbHelper;
	/**
	 * Runs on the main looper and fires the delayed message 0 posted by onEndSession. It writes
	 * the session end record and then clears all session state, so the next onStartSession sees
	 * started as false. Age, gender, user id and categories are cleared too and must be set again.
	 */
	private Handler mEndSessionHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Goes through writeRecord with isNormalEvent false, so the end record is written even
			// when logging of custom events is disabled.
			writeRecord(TAG_SESSION, STATUS_SESSION_END, null);
			// reset session
			mSession.age = 0;
			mSession.categories.clear();
			mSession.currEventsCount = 0;
			mSession.currErrorsCount = 0;
			mSession.gender = -1;
			mSession.lastEndCalledTime = -1;
			mSession.started = false;
			mSession.userId = null;
		}
	};
	/**
	 * The handler that was installed before this one; crashes are passed on to it after logging,
	 * so its usual handling still takes place.
	 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private Context mApplicationContext;
	
	/**
	 * Without ACCESS_NETWORK_STATE the connection cannot be checked, so this returns true and lets
	 * the upload attempt go ahead.
	 */
	public boolean isNetworkEnable()
	{
		if (ContextUtils.hasPermission(mApplicationContext, Manifest.permission.ACCESS_NETWORK_STATE))
		{
			ConnectivityManager conMan = (ConnectivityManager) mApplicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = conMan.getActiveNetworkInfo();
			return activeNetwork != null && activeNetwork.isConnected();
		}
		return true;
	}
	
	public String getServerUrl()
	{
		// The upload path does not use this; it builds its address from
		// Configuration.DGC_SERVICE_URL.
		return null;
	}
	
	public String getSecureServerUrl()
	{
		return null;
	}
	
	public Context getApplicationConext()
	{
		return mApplicationContext;
	}
	
	private static SkyNetInternal sInstance= null;
	/**
	 * Creates the instance lazily under a class lock. Only that first construction replaces the
	 * default uncaught-exception handler.
	 */
	public static SkyNetInternal getInstance() {
		if (sInstance == null) {
			synchronized (SkyNetInternal.class) {
				if (sInstance == null) {
					sInstance = new SkyNetInternal();
				}
			}
		}
		return sInstance;
	}
	
	private SkyNetInternal() {
		// Must be read before setDefaultUncaughtExceptionHandler replaces it, or the previous
		// handler would be lost.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				// A crash is recorded only when capture is enabled, a session is started and fewer
				// than MAX_ERRORS errors are recorded. The count goes up only if the insert
				// succeeds.
				if (mCaptureUncaughtExceptionEnabled) {
					checkSession();
					if (!mSession.started) {
						Log.w(TAG, "session not started, ignore uncaught exception");
					} else {
						if (mSession.currErrorsCount < Session.MAX_ERRORS) {
							HashMap<String, Object> params = new HashMap<String, Object>();
							params.put("error_type", "uncaught exception");
							StackTraceElement[] traces = ex.getStackTrace();
							int len = traces.length;
							StringBuilder sb = new StringBuilder(1024);
							// Joins the frames with newlines but adds none after the last frame;
							// for example, three frames give two separators.
							for (int i = 0; i < len; i++) {
								sb.append(traces[i].toString());
								if (i != len - 1) {
									sb.append("\n");
								}
							}
							params.put("error_thread", "id=" + thread.getId() + ", name=" + thread.getName());
							params.put("error_detail", sb.toString());
							if (writeRecord(TAG_EXCEPTION, 0, params)) {
								mSession.currErrorsCount++;
							}
						}
					}
				}
				
				if (Configuration.DEBUG_VERSION) {
					ex.printStackTrace();
				}
				
				// Delegating last keeps the previous crash handling after the record has been
				// stored.
				if (mDefaultHandler != null) {
					mDefaultHandler.uncaughtException(thread, ex);
				}
			}
		});
	}
	
	/**
	 * isNormalEvent is true only for logEvent, so setLogEnabled(false) drops custom events while
	 * session, info, error and crash records are still kept. A status outside 1..2 becomes 0; for
	 * example, 5 is stored as 0. Any exception from the database, including a null helper before
	 * onStartSession, makes this return false instead of throwing. It is synchronized because the
	 * main thread, crashing threads and the upload thread all reach the database.
	 */
	private synchronized boolean writeRecord(String tag, int status, HashMap<String, Object> params, boolean isNormalEvent) {
		if (isNormalEvent && !mLogEnabled) {
			return false;
		}
		
		if (status < STATUS_SESSION_START || status > STATUS_SESSION_END) {
			status = 0;
		}
		
		boolean inserted = false;
		ContentValues value = new ContentValues();
		value.put("_event", tag);
		value.put("_status", status);
		// With null params the _params column is left unset, and the upload then emits "params":
		// null.
		if (params != null) {
			value.put("_params", new JSONObject(params).toString());
		}
		value.put("_created", System.currentTimeMillis());
		try {
			long ret = mDbHelper.getWritableDatabase().insert("event_logs", null, value);
			if (-1 != ret) {
				inserted = true;
			}
		} catch (Exception e) {
		}
		return inserted;
	}
	
	/**
	 * Uses the same upper id bound that selected the uploaded batch, so rows inserted while the
	 * upload was running have higher ids and are kept.
	 */
	private synchronized void deleteRecords(long end) {
		mDbHelper.getWritableDatabase().delete("event_logs", "_id <= ?", new String[] {String.valueOf(end)});
	}
	
	private boolean writeRecord(String tag, int status, HashMap<String, Object> params) {
		return writeRecord(tag, status, params, false);
	}
	
	/**
	 * check sqlite table event_logs last row to ensure the last activity is end session
	 */
	private void checkLastRecord() {
		// Only the newest row by _id is inspected. On an empty table moveToNext fails and nothing
		// is written.
		Cursor cursor = mDbHelper.getWritableDatabase().rawQuery("SELECT _event, _status, _created FROM event_logs ORDER BY _id DESC LIMIT 1", null);
		boolean needWriteEndSession = false;
		long created = 0;
		if (cursor.moveToNext()) {
			int status = cursor.getInt(cursor.getColumnIndex("_status"));
			created = cursor.getLong(cursor.getColumnIndex("_created"));
			String tag = cursor.getString(cursor.getColumnIndex("_event"));
			if (status != STATUS_SESSION_END || !tag.equals(TAG_SESSION)) {
				needWriteEndSession = true;
			}
		}
		cursor.close();
		
		if (needWriteEndSession) {
			try {
				ContentValues value = new ContentValues();
				value.put("_event", TAG_SESSION);
				value.put("_status", STATUS_SESSION_END);
				// Reuses the last row's timestamp, so the unfinished session is closed at its last
				// recorded activity rather than at the current time.
				value.put("_created", created);
				mDbHelper.getWritableDatabase().insert("event_logs", null, value);
				Log.w(LOG_TAG, "the process died unexceptedly last time");
			} catch (Exception e) {
				Log.e(LOG_TAG, "write end session failed: " + e.toString());
			}
		}
	}
	
	/**
	 * Runs on a worker thread. It first finds an id bound at a completed session, then serializes
	 * every row at or below that bound, gzips them and uploads the bytes. The rows are deleted
	 * only from the success callback.
	 */
	private void uploadRecordsToServer() {
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		ByteArrayOutputStream baos = null;
		GZIPOutputStream gos = null;
		long lastEndId = -1;
		long uploadStartTime = SystemClock.uptimeMillis();
		try {
			{
				// select last end session id
				Cursor cursor = db.rawQuery("SELECT _id FROM event_logs WHERE _event = '" + TAG_SESSION + "' AND _status = " + STATUS_SESSION_END, null);
				int columnIdIndex = cursor.getColumnIndex("_id");
				// lastEndId ends up as the id of the last end row visited. For example, end rows
				// 7, 19 and 40 give 40. With more than 500 end rows, the 501st (position 500)
				// steps back to position 499, so the bound is the 500th end row.
				while (cursor.moveToNext()) {
					long id = cursor.getLong(columnIdIndex);
					if (cursor.getPosition() + 1 > MAX_UPLOAD_RECORDS) {
						cursor.moveToPrevious();
						lastEndId = cursor.getLong(columnIdIndex);
						break;
					}
					lastEndId = id;
				}
				cursor.close();
				if (Configuration.DEBUG_VERSION) Log.i(TAG, "last end session id is found " + lastEndId);
				// With no completed session there is nothing to send. Rows above the bound, such
				// as an open session, wait for a later upload.
				if (lastEndId == -1) {
					return;
				} else {
					baos = new ByteArrayOutputStream(8096);
					gos = new GZIPOutputStream(baos);
					{
						final StringBuilder sb = new StringBuilder("SELECT * FROM ");
						sb.append("event_logs");
						sb.append(" WHERE ");
						sb.append("_id");
						sb.append(" <= ");
						sb.append(lastEndId);
						cursor = db.rawQuery(sb.toString(), null);
						int indexOfId = cursor.getColumnIndex("_id");
						int indexOfEvent = cursor.getColumnIndex("_event");
						int indexOfStatus = cursor.getColumnIndex("_status");
						int indexOfParams = cursor.getColumnIndex("_params");
						int indexOfCreated = cursor.getColumnIndex("_created");
						while (cursor.moveToNext()) {
							long id = 0;
							if (Configuration.DEBUG_VERSION) {
								id = cursor.getLong(indexOfId);
								Log.i(TAG, "read id " + id);
							}
							String tag = cursor.getString(indexOfEvent);
							int status = cursor.getInt(indexOfStatus);
							String params = cursor.getString(indexOfParams);
							long created = cursor.getLong(indexOfCreated);
							
							JSONStringer js = new JSONStringer();
							js.object();
							if (Configuration.DEBUG_VERSION) {
								js.key("id").value(id);
							}
							js.key("event").value(tag)
								.key("status").value(status)
								.key("params");
							if (params == null) {
								js.value(null);
							} else {
								// logEvent stores its parameters as a JSON string inside the
								// params JSON, so event rows are unwrapped here into a nested
								// object. A missing "params" key gives null. Other tags parse
								// params directly.
								if (tag.equals(TAG_EVENT)) {
									final JSONObject jo = new JSONObject(params);
									String eventId = jo.getString("event_id");
									String joParams = jo.has("params") ? jo.getString("params") : null;
									JSONObject jop = null;
									if (joParams != null) {
										jop = new JSONObject(joParams);
									}
									final JSONObject data = new JSONObject();
									data.put("event_id", eventId);
									data.put("params", jop);
									js.value(data);
								} else {
									js.value(new JSONObject(params));
								}
							}
							// The timestamp goes out in whole seconds; for example, 98765 ms
							// becomes 98.
							js.key("created").value(created / 1000).endObject();
							gos.write((js.toString() + "\n").getBytes());
						}
						// finish writes the gzip trailer into baos; toByteArray before this would
						// return an incomplete stream.
						gos.finish();
						cursor.close();
						final byte[] data = baos.toByteArray(); 
						
						// Debug builds only: writes the compressed and decompressed payload to
						// files and logs how long gathering took.
						if (Configuration.DEBUG_VERSION) {
							try {
								// debug code
								FileOutputStream FOS = new FileOutputStream("/sdcard/some.gz");
								FOS.write(data);
								FOS.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							try {
								// debug code
								ByteArrayInputStream bais = new ByteArrayInputStream(data);
								GZIPInputStream gis = new GZIPInputStream(bais);
								byte[] buffer = new byte[2 * 1024];
								int readed = 0;
								FileOutputStream someFile = new FileOutputStream("/sdcard/some.txt");
								while ((readed = gis.read(buffer)) != -1) {
									someFile.write(buffer, 0, readed);
								}
								bais.close();
								gis.close();
								someFile.close();
							} catch (Exception e) {
								
							}
							
							long uploadEndTime = SystemClock.uptimeMillis();
					    	Log.i(TAG, "gather records that needed to upload to server in " + (uploadEndTime - uploadStartTime) + " ms");
				    	}
						
						// A final copy so the anonymous callback can capture the bound.
						final long endId = lastEndId;
						
				    	if (Configuration.DEBUG_VERSION) Log.i(TAG, "upload data length " + data.length);
				    	
						// A success deletes exactly the uploaded rows. On failure only a log line
						// is written and the rows stay for a later upload.
						new UploadFileRequest() {
							
							@Override
							public void onSuccess(String response) {
								if (Configuration.DEBUG_VERSION) Log.i(TAG, "upload gzip sucess " + response);
								deleteRecords(endId);
							}
							
							@Override
							public String getPath() {
								return Configuration.DGC_SERVICE_URL + "sessions/upload";
							}
							
							@Override
							public byte[] getUploadData() {
								return data;
							}
							
							@Override
							public String getMIMEType() {
								return "application/octet-stream";
							}
							
							@Override
							public void onFail(String reason) {
								if (Configuration.DEBUG_VERSION) Log.e(TAG, "upload gzip failed " + reason);
							}
						}.makeRequest();
					}
				}
			}
		} catch (Exception e) {
			// Any database, JSON or stream exception abandons this upload without deleting
			// anything.
			if (Configuration.DEBUG_VERSION) e.printStackTrace();
		} finally {
			if (baos != null) {
				try { baos.close(); } catch (IOException e2) {}
			}
			
			if (gos != null) {
				try { gos.close(); } catch (IOException e2) {}
			}
		}
	}
	
	/**
	 * Must run before the other calls record anything, since it sets the context and database
	 * helper and marks the session started. Within the interval after onEndSession it only cancels
	 * the pending end, continuing the session. The first call in a process repairs the last
	 * record, uploads, writes the start and device records and replays attributes set earlier. A
	 * later call after the end has fired uploads and starts a new session without replay, since
	 * the handler cleared those attributes.
	 */
	void onStartSession(Context context, final String apiKey) {
		if (Configuration.DEBUG_VERSION) Log.i(LOG_TAG, "onStartSession");
		mApplicationContext = context.getApplicationContext();
		boolean justCreated = false;
		if (mDbHelper == null) {
			justCreated = true;
			mDbHelper = new DBHelper(context.getApplicationContext());
		}
		checkSession();
		long currTime = SystemClock.uptimeMillis();
		long diff = currTime - mSession.lastEndCalledTime;
		// Example: interval 10000, onEndSession at uptime 50000, onStartSession at 56000 gives
		// diff 6000, so the pending end message is removed.
		if (diff < mSessionInterval) {
			mEndSessionHandler.removeMessages(0);
		} else {
			if (justCreated) {
				// Runs before the upload thread starts, so a session cut short last time gets its
				// end row and becomes eligible for upload.
				checkLastRecord();
				
				if (isNetworkEnable())
				{
					new Thread(new Runnable() {
							
						@Override
						public void run() {
							uploadRecordsToServer();
						}
					}).start();
				}
				
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("apk_key", apiKey);
				writeRecord(TAG_SESSION, STATUS_SESSION_START, params);
				mSession.started = true;
				
				gatherDeviceInfo();
				
				// Only values that differ from the "unset" defaults (age 0, gender -1, null user
				// id) are replayed.
				if (mSession.age != 0) {
					params.clear();
					params.put("age", mSession.age);
					writeRecord(TAG_INFO, 0, params);
				}
				
				if (mSession.gender != -1) {
					params.clear();
					params.put("gender", mSession.gender);
					writeRecord(TAG_INFO, 0, params);
				}
				
				if (mSession.userId != null) {
					params.clear();
					params.put("user_id", mSession.userId);
					writeRecord(TAG_INFO, 0, params);
				}
				
				if (mSession.categories.size() > 0) {
					Set<String> keys = mSession.categories.keySet();
					// One map is reused; each pass overwrites both keys before writing.
					HashMap<String, Object> _params = new HashMap<String, Object>();
					for (String categoryId : keys) {
						_params.put("category_id", categoryId);
						_params.put("value", mSession.categories.get(categoryId));
						writeRecord(TAG_INFO, 0, _params);
					}
				}
			} else {
				// If the session is already started, for example after a repeated start with no
				// end pending, nothing is written.
				if (!mSession.started) {
					if (isNetworkEnable())
					{
						new Thread(new Runnable() {
								
							@Override
							public void run() {
								uploadRecordsToServer();
							}
						}).start();
					}
					
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("apk_key", apiKey);
					writeRecord(TAG_SESSION, STATUS_SESSION_START, params);
					mSession.started = true;
					
					gatherDeviceInfo();
				}
			}
		}
	}
	
	/**
	 * Written once per new session. Location is added only when setReportLocation has left
	 * reporting on.
	 */
	private void gatherDeviceInfo() {
		Context context = mDbHelper.getAppContext();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("device_id", ContextUtils.getDeviceId(context));
		params.put("device_model", android.os.Build.MODEL);
		params.put("device_os_version", android.os.Build.VERSION.RELEASE);
		params.put("device_resolution", ContextUtils.getResolutionAsString(context));
		params.put("ip", ContextUtils.getLocalIpAddress());
		params.put("network", ContextUtils.getNetWorkType(context));
		if (mShouldReportLocation) {
			params.put("location", ContextUtils.getLocationJson(context));
		}
		params.put("application_version", ContextUtils.getAppVersion(context));
		params.put("language", Locale.getDefault().getDisplayLanguage());
		
		writeRecord(TAG_DEVICE, 0, params);
	}
	
	/**
	 * Writes nothing itself. It records the uptime and replaces any pending end message, so only
	 * the latest call's delay counts. It is ignored when no session is started.
	 */
	void onEndSession() {
		if (Configuration.DEBUG_VERSION) Log.i(LOG_TAG, "onEndSession");
		checkSession();
		if (mSession.started) {
			mSession.lastEndCalledTime = SystemClock.uptimeMillis();
			mEndSessionHandler.removeMessages(0);
			mEndSessionHandler.sendEmptyMessageDelayed(0, mSessionInterval);
		}
	}
	
	void setContinueSessionMillis(long milliseconds) {
		// A non-positive value falls back to the default; for example, 0 gives 10000 ms.
		if (milliseconds <= 0) {
			milliseconds = DEFAULT_SESSION_INTERVAL;
		}
		mSessionInterval = milliseconds;
	}
	
	void setReportLocation(boolean isReportLocation) {
		mShouldReportLocation = isReportLocation;
	}
	
	void setCaptureUncaughtExceptions(boolean enabled) {
		mCaptureUncaughtExceptionEnabled = enabled;
	}
	
	void logEvent(String eventId) {
		logEvent(eventId, null, false);
	}
	
	void logEvent(String eventId, boolean isDurationEvent) {
		logEvent(eventId, null, isDurationEvent);
	}
	
	void logEvent(String eventId, Map<String, String> parameters) {
		logEvent(eventId, parameters, false);
	}
	
	/**
	 * Events are dropped when the id is empty, no session is started or MAX_EVENTS is reached.
	 * Null parameters become an empty JSON object. A duration event is stored with status 1;
	 * endTimedEvent later writes status 2 with the same event_id.
	 */
	void logEvent(String eventId, Map<String, String> parameters, boolean isDurationEvent) {
		checkSession();
		if (TextUtils.isEmpty(eventId) || !mSession.started) {
			Log.w(TAG, "session not started, ignore eventId " + eventId);
		} else {
			if (mSession.currEventsCount < Session.MAX_EVENTS) {
				HashMap<String, Object> _params;
				if (parameters == null) {
					parameters = new HashMap<String, String>();
				}
				JSONObject jo = new JSONObject(parameters);
				_params = new HashMap<String, Object>();
				_params.put("event_id", eventId);
				_params.put("params", jo.toString());
				if (isDurationEvent) {
					if (writeRecord(TAG_EVENT, STATUS_SESSION_START, _params, true)) {
						mSession.currEventsCount++;
					}
				} else {
					if (writeRecord(TAG_EVENT, 0, _params, true)) {
						mSession.currEventsCount++;
					}
				}
			}
		}
	}
	
	/**
	 * Writes the closing status-2 row for a duration event without a params key. It counts toward
	 * MAX_EVENTS and is not affected by setLogEnabled.
	 */
	void endTimedEvent(String eventId) {
		checkSession();
		if (TextUtils.isEmpty(eventId) || !mSession.started) {
			Log.w(TAG, "session not started, ignore eventId " + eventId);
		} else {
			if (mSession.currEventsCount < Session.MAX_EVENTS) {
				HashMap<String, Object> _params = new HashMap<String, Object>();
				_params.put("event_id", eventId);
				
				writeRecord(TAG_EVENT, STATUS_SESSION_END, _params);
				mSession.currEventsCount++;
			}
		}
	}
	
	void onError(String errorId, String errorMsg, String errorClass) // error without throwable instance
	{
		checkSession();
		if (TextUtils.isEmpty(errorId) || !mSession.started) {
			Log.w(TAG, "session not started, ignore errorId " + errorId);
		} else {
			// Shares MAX_ERRORS with the crash handler. The count rises only when the insert
			// succeeds.
			if (mSession.currErrorsCount < Session.MAX_ERRORS) {
				HashMap<String, Object> _params = new HashMap<String, Object>();
				_params.put("error_id", errorId);
				_params.put("message", errorMsg);
				_params.put("error_class", errorClass);
				if (writeRecord(TAG_EXCEPTION, 0, _params)) {
					mSession.currErrorsCount++;
				}
			}
		}
	}

	void onPageView(String pageId) {
		checkSession();
		// Page views and purchases have no per-session cap.
		if (TextUtils.isEmpty(pageId) || !mSession.started) {
			Log.w(TAG, "session not started, ignore pageId " + pageId);
		} else {
			HashMap<String, Object> _params = new HashMap<String, Object>();
			_params.put("page_id", pageId);
			writeRecord(TAG_PAGE, 0, _params);
		}
	}
	
	void onPurchased(String productId, float price) {
		// Uses an empty channel id when none is given.
		onPurchased(productId, price, "");
	}
	
	void onPurchased(String productId, float price, String channelId) {
		checkSession();
		if (TextUtils.isEmpty(productId) || !mSession.started) {
			Log.w(TAG, "session not started, ignore productId " + productId);
		} else {
			HashMap<String, Object> _params = new HashMap<String, Object>();
			_params.put("product_id", productId);
			_params.put("price", price);
			_params.put("channel_id", channelId);
			writeRecord(TAG_PURCHASED, 0, _params);
		}
	}
	
	void setCategory(String categoryId, String value) {
		checkSession();
		HashMap<String, String> categories = mSession.categories;
		String oldValue = categories.get(categoryId);
		
		// A new key is accepted only while fewer than 10 keys are stored, while a changed value
		// for an existing key is always accepted. For example, with 10 keys stored a new key is
		// ignored, and a repeated identical value writes nothing.
		if ((oldValue == null && categories.size() < Session.MAX_CATEGORIES) || (oldValue != null && !oldValue.equals(value))) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("category_id", categoryId);
			params.put("value", value);
			// Before the session starts the value is only stored; onStartSession's first start
			// replays it.
			if (mSession.started) {
				writeRecord(TAG_INFO, 0, params);
			}
			mSession.categories.put(categoryId, value);
		}
	}
	
	void setLogEnabled(boolean enabled) {
		// Affects only logEvent, through writeRecord's isNormalEvent flag.
		mLogEnabled = enabled;
	}
	
	void setUseHttps(boolean useHttps) {
		mUseHttps = useHttps;
	}
	
	/**
	 * Called first by every method that touches mSession, since setters and the crash handler may
	 * run before onStartSession.
	 */
	private void checkSession() {
		if (mSession == null) {
			mSession = new Session();
		}
	}

	void setUserID(String userId)
	{
		checkSession();
		// While started, a null or unchanged id writes nothing. Before start any value, including
		// null, is stored for replay.
		if (mSession.started) {
			if (userId != null && !userId.equals(mSession.userId)) {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("user_id", userId);
				writeRecord(TAG_INFO, 0, params);
				mSession.userId = userId;
			}
		} else {
			mSession.userId = userId;
		}
	}

	void setAge(int age)
	{
		checkSession();
		if (mSession.started) {
			// Once started, only a changed age writes an info record.
			if (age != mSession.age) {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("age", age);
				writeRecord(TAG_INFO, 0, params);
				mSession.age = age;
			}
		} else {
			mSession.age = age;
		}
	}

	void setGender(byte gender)
	{
		checkSession();
		// Any value other than 0 or 1 becomes -1, the unset marker; for example, 2 is stored as
		// -1.
		if (gender != 1 && gender != 0) {
			gender = -1; // default
		}
		if (mSession.started) {
			if (gender != mSession.gender) {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("gender", gender);
				writeRecord(TAG_INFO, 0, params);
				mSession.gender = gender;
			}
		} else {
			mSession.gender = gender;
		}
	}

	String getAgentVersion()
	{
		return "1.0";
	}
}
