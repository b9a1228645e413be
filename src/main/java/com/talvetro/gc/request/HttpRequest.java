package com.talvetro.gc.request;

import android.os.Build;

import com.talvetro.gamecenter.config.Configuration;
import com.talvetro.gamecenter.utils.LogUtil;
import com.talvetro.gamecenter.utils.OAuthUtils;
import com.talvetro.gc.DGCInternal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The transfer of one {@link BaseRequest} over HttpURLConnection, and its answer.
 */
public class HttpRequest {

	public static final int STATE_COMPLETE = 12;
	public static final int STATE_NETWORK_ERROR = 13;
	public static final int STATE_INVALID_URI = 14;

	private static final String TAG = "HttpRequest";
	private static final int CONNECT_TIMEOUT = 15000;
	private static final String USER_AGENT = "DGC-Android (Android " + Build.VERSION.RELEASE + "; "
			+ Build.MODEL + ")";

	private final BaseRequest mRequest;
	private String mUrl;
	private int mStatusCode;
	private Object mResponse;

	HttpRequest(BaseRequest request) {
		mRequest = request;
	}

	/** The URL sent to, with the query of a GET. */
	public String getUrl() {
		return mUrl;
	}

	/** The HTTP status, once complete. */
	public int getStatusCode() {
		return mStatusCode;
	}

	/** The answer's body, a String or byte[] as the request's getExpectedType says. */
	public Object getResponse() {
		return mResponse;
	}

	public void releaseResources() {
		mResponse = null;
	}

	/** Sends the request and reads the answer; returns the state. */
	int execute() {
		HttpURLConnection connection = null;
		try {
			String method = mRequest.getMethod().toUpperCase();
			boolean hasBody = "POST".equals(method) || "PUT".equals(method);
			HashMap<String, ?> data = mRequest.getData();
			String url = mRequest.getFinalUrl();
			if (url == null) {
				return STATE_INVALID_URI;
			}
			String signedUrl = url;
			if (!hasBody && data != null && !data.isEmpty()) {
				url += (url.indexOf('?') < 0 ? "?" : "&") + BaseRequest.formEncode(data);
			}
			mUrl = url;
			URL target = new URL(url);
			if (!"http".equals(target.getProtocol()) && !"https".equals(target.getProtocol())) {
				return STATE_INVALID_URI;
			}
			connection = (HttpURLConnection) target.openConnection();
			connection.setRequestMethod(method);
			int timeout = mRequest.getDefaultTimeout();
			connection.setConnectTimeout(timeout > 0 ? Math.min(timeout, CONNECT_TIMEOUT) : CONNECT_TIMEOUT);
			connection.setReadTimeout(timeout > 0 ? timeout : 0);
			if (mRequest.needUserAgent()) {
				connection.setRequestProperty("User-Agent", USER_AGENT);
			}
			if (mRequest.needOAuth()) {
				String header = oauthHeader(method, signedUrl);
				if (header != null) {
					connection.setRequestProperty(OAuthUtils.HTTP_AUTHORIZATION_HEADER, header);
				}
			}
			for (Map.Entry<String, String> header : mRequest.mHeaders.entrySet()) {
				if (header.getValue() != null) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			if (hasBody) {
				byte[] body = mRequest.getBody(data);
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", mRequest.getContentType());
				connection.setFixedLengthStreamingMode(body.length);
				OutputStream out = connection.getOutputStream();
				try {
					out.write(body);
				} finally {
					out.close();
				}
			}
			mStatusCode = connection.getResponseCode();
			InputStream in = mStatusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
			byte[] raw = readAll(in);
			mResponse = mRequest.getExpectedType() == BaseRequest.TYPE_BYTES ? raw : new String(raw, "UTF-8");
			if (Configuration.DEBUG_VERSION) {
				LogUtil.d(TAG, method + " " + url + " -> " + mStatusCode);
			}
			return STATE_COMPLETE;
		} catch (MalformedURLException e) {
			LogUtil.e(TAG, "invalid URL " + mUrl, e);
			return STATE_INVALID_URI;
		} catch (IOException e) {
			LogUtil.e(TAG, "network error for " + mUrl, e);
			return STATE_NETWORK_ERROR;
		} catch (RuntimeException e) {
			LogUtil.e(TAG, "request failed for " + mUrl, e);
			return STATE_NETWORK_ERROR;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in != null) {
			try {
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
			} finally {
				in.close();
			}
		}
		return out.toByteArray();
	}

	/**
	 * The OAuth 1.0 header: consumer key, access token (when there is one), HMAC-SHA1, timestamp,
	 * nonce and version, signed over the method, the URL without its query and those oauth_
	 * parameters, with the consumer secret and the access token secret.
	 */
	private static String oauthHeader(String method, String url) {
		DGCInternal internal = DGCInternal.getInstance();
		OAuthUtils utils = new OAuthUtils();
		String consumerKey = internal.getConsumerKey();
		String token = internal.getAccessToken();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(OAuthUtils.OAUTH_CONSUMER_KEY, consumerKey);
		if (token != null) {
			params.put(OAuthUtils.OAUTH_TOKEN, token);
		}
		params.put(OAuthUtils.OAUTH_SIGNATURE_METHOD, OAuthUtils.SIGNATURE_METHOD);
		params.put(OAuthUtils.OAUTH_TIMESTAMP, utils.generateTimestamp());
		params.put(OAuthUtils.OAUTH_NONCE, utils.generateNonce());
		params.put(OAuthUtils.OAUTH_VERSION, OAuthUtils.VERSION_1_0);
		try {
			params.put(OAuthUtils.OAUTH_SIGNATURE, utils.sign(method, url, params,
					internal.getConsumerSecret(), internal.getAccessTokenSecret()));
		} catch (Exception e) {
			LogUtil.e(TAG, "can not sign " + url, e);
			return null;
		}
		ArrayList<String> pairs = new ArrayList<String>();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			pairs.add(entry.getKey());
			pairs.add(entry.getValue());
		}
		return OAuthUtils.prepareOAuthHeader(pairs.toArray(new String[pairs.size()]));
	}
}
