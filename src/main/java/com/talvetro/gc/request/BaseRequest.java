package com.talvetro.gc.request;

import android.os.Handler;
import android.os.Looper;

import com.talvetro.gamecenter.config.Configuration;
import com.talvetro.gamecenter.config.StringConstant;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * One HTTP request to the game-centre server. A subclass names the path, method and data and
 * takes the result in its hooks. makeRequest sends it on a background thread and calls the hooks
 * on the main thread; makeBlockRequest sends it and calls them on the calling thread.
 * <p>
 * The path is added to the server address Configuration.DGC_SERVICE_URL; a path that is already
 * an http(s) URL is used as it is. Unless needOAuth is false, the request carries an OAuth 1.0
 * Authorization header signed with the consumer key and the access token.
 */
public abstract class BaseRequest {

	/** getExpectedType: the response is read as UTF-8 text, a String. */
	public static final int TYPE_UTF8 = 1;
	/** getExpectedType: the response is kept as raw bytes, a byte[]. */
	public static final int TYPE_BYTES = 2;

	/** getRequetUrlIdentifier: the game-centre API. */
	public static final int URL_API = 0;
	/** getRequetUrlIdentifier: the event service (events/create). */
	public static final int URL_EVENTS = 1;
	/** getRequetUrlIdentifier: the OAuth endpoints (oauth/*). */
	public static final int URL_OAUTH = 2;

	private static final int DEFAULT_TIMEOUT = 30000;

	private static final ExecutorService sExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "DGC-request");
			thread.setDaemon(true);
			return thread;
		}
	});

	/** Delivers results on the main thread. */
	protected static Handler sHandler = new Handler(Looper.getMainLooper());

	/** Set when the timeout fired first; the late answer is then dropped. */
	protected boolean mIsTimeout;
	/** Posted by makeRequest to run after getDefaultTimeout milliseconds. */
	protected Runnable mTimeoutRunnable = new Runnable() {
		@Override
		public void run() {
			synchronized (BaseRequest.this) {
				if (mAnswered) {
					return;
				}
				mIsTimeout = true;
			}
			onFail(StringConstant.NETWORK_ERROR);
		}
	};

	private boolean mAnswered;
	private boolean mBlocking;
	private Object mResponse;
	final HashMap<String, String> mHeaders = new HashMap<String, String>();

	/** The path under the server address, or a whole http(s) URL. */
	public abstract String getPath();

	/** "GET" or "POST". */
	public abstract String getMethod();

	/** Sent in the query of a GET, in the body of a POST; null for none. */
	public abstract HashMap<String, ?> getData();

	public abstract void onFail(String msg);

	/** The response text of a request that succeeded. */
	public void onSuccess(String response) {
	}

	protected boolean needOAuth() {
		return true;
	}

	/** A POST body as a JSON object when true, form-encoded when false. */
	protected boolean contentTypeWithJson() {
		return true;
	}

	protected boolean needUserAgent() {
		return true;
	}

	/** TYPE_UTF8 or TYPE_BYTES. */
	public int getExpectedType() {
		return TYPE_UTF8;
	}

	/** Which server part the path is on: URL_API, URL_EVENTS or URL_OAUTH. */
	protected int getRequetUrlIdentifier() {
		return URL_API;
	}

	/** Milliseconds to wait for the answer; 0 or less waits as long as it takes. */
	protected int getDefaultTimeout() {
		return DEFAULT_TIMEOUT;
	}

	public String getFinalUrl() {
		String path = getPath();
		if (path != null && (path.startsWith("http://") || path.startsWith("https://"))) {
			return path;
		}
		String base = getBaseUrl(getRequetUrlIdentifier());
		return base == null ? path : base + path;
	}

	/**
	 * The API, the event service and the OAuth endpoints are all served by the server the
	 * setting names.
	 */
	private static String getBaseUrl(int identifier) {
		return Configuration.DGC_SERVICE_URL;
	}

	/** A header sent with the request, in place of the one the request would make. */
	public void setRequestHeader(String name, String value) {
		mHeaders.put(name, value);
	}

	/** The last response, a String or byte[] as getExpectedType says; null before it. */
	public Object getResponse() {
		return mResponse;
	}

	public void makeRequest() {
		mBlocking = false;
		synchronized (this) {
			mIsTimeout = false;
			mAnswered = false;
		}
		int timeout = getDefaultTimeout();
		if (timeout > 0) {
			sHandler.postDelayed(mTimeoutRunnable, timeout);
		}
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				perform();
			}
		});
	}

	public void makeBlockRequest() {
		mBlocking = true;
		perform();
	}

	private void perform() {
		HttpRequest request = new HttpRequest(this);
		int state = request.execute();
		synchronized (this) {
			mResponse = request.getResponse();
			mAnswered = true;
		}
		onStateChanged(request, state);
	}

	/** Called on the request's thread with HttpRequest.STATE_COMPLETE, _NETWORK_ERROR or _INVALID_URI. */
	public void onStateChanged(final HttpRequest request, final int state) {
		synchronized (this) {
			if (mIsTimeout) {
				request.releaseResources();
				return;
			}
			sHandler.removeCallbacks(mTimeoutRunnable);
		}
		if (HttpRequest.STATE_COMPLETE == state) {
			onHttpComplete(request);
		} else {
			deliver(new Runnable() {
				@Override
				public void run() {
					if (HttpRequest.STATE_NETWORK_ERROR == state) {
						onHttpFailNetwork(request);
					} else {
						onHttpFailURIInvalid(request);
					}
					request.releaseResources();
				}
			});
		}
	}

	/** Called on the request's thread when an answer came: onSuccess for a 2xx status, else onFail. */
	protected void onHttpComplete(final HttpRequest request) {
		final String error = getError(request, false);
		final Object response = request.getResponse();
		deliver(new Runnable() {
			@Override
			public void run() {
				if (error != null) {
					onFail(error);
				} else {
					onSuccess(response instanceof String ? (String) response : null);
				}
				request.releaseResources();
			}
		});
	}

	protected void onHttpFailNetwork(HttpRequest request) {
		onFail(StringConstant.MSG_NET_ERROR);
	}

	protected void onHttpFailURIInvalid(HttpRequest request) {
		onFail(StringConstant.NETWORK_ERROR);
	}

	/** Runs the hook on the main thread, or at once for makeBlockRequest. */
	final void deliver(Runnable hook) {
		if (mBlocking) {
			hook.run();
		} else {
			sHandler.post(hook);
		}
	}

	/**
	 * Why the answer is a failure, or null: a status outside 2xx, or with json an object with an
	 * "error" key. The message is the "error" value when the body has one.
	 */
	static String getError(HttpRequest request, boolean json) {
		Object response = request.getResponse();
		String error = null;
		if (response instanceof String) {
			try {
				Object body = new JSONTokener((String) response).nextValue();
				if (body instanceof JSONObject && ((JSONObject) body).has("error")) {
					error = ((JSONObject) body).optString("error");
				}
			} catch (Exception e) {
				// not JSON
			}
		}
		int status = request.getStatusCode();
		if (status < 200 || status >= 300) {
			return error != null ? error : "HTTP " + status;
		}
		return json ? error : null;
	}

	String getContentType() {
		return contentTypeWithJson() ? "application/json; charset=UTF-8"
				: "application/x-www-form-urlencoded; charset=UTF-8";
	}

	byte[] getBody(HashMap<String, ?> data) throws IOException {
		String body;
		if (contentTypeWithJson()) {
			body = data == null ? "{}" : new JSONObject(data).toString();
		} else {
			body = formEncode(data);
		}
		return body.getBytes("UTF-8");
	}

	/** key=value pairs joined by "&", both URL-encoded; null values are left out. */
	static String formEncode(HashMap<String, ?> data) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		if (data != null) {
			for (Map.Entry<String, ?> entry : data.entrySet()) {
				if (entry.getValue() == null) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
			}
		}
		return sb.toString();
	}
}
