/*
 * Signs OAuth 1.0 requests with HMAC-SHA1 and parses the form-encoded bodies returned during the
 * token exchange. The two header builders put the protocol parameters in a map and pass it to
 * sign. sign calls generate, which joins the method, the normalized URL and the normalized
 * parameters into a percent-encoded base string, then keys the MAC with the consumer secret and an
 * optional token secret. The same values plus the signature are then formatted by
 * prepareOAuthHeader into an Authorization header value. The resolve methods regex-match responses
 * and store the results in instance fields, so the getters only return values on the same instance
 * that resolved them.
 */
package com.talvetro.gamecenter.utils;

import android.util.Log;

import com.google.gdata.util.common.base.PercentEscaper;
import com.talvetro.gamecenter.config.Configuration;
import com.talvetro.gc.DGCInternal;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.android.binary.Base64;

public final class OAuthUtils {

	/**
	 * Set only by a successful resolveAuthorizedToken call, and null until then.
	 */
	private String mAuthorizedRequestToken;
	private String mAuthorizedRequestTokenVerifier;
	
	/**
	 * Set only by a successful resolveUnauthorizedRequestTokenResponse call; a failed parse keeps
	 * the earlier values.
	 */
	private String mUnauthorizedToken;
	private String mUnauthorizedSecret;
	
	public final static String OAUTH_CALLBACK = "oauth_callback";
	public final static String OAUTH_CALLBACK_CONFIRMED = "oauth_callback_confirmed";
	public final static String OAUTH_CONSUMER_KEY = "oauth_consumer_key";
	public final static String OAUTH_NONCE = "oauth_nonce";
	public final static String OAUTH_SIGNATURE = "oauth_signature";
	public final static String OAUTH_SIGNATURE_METHOD = "oauth_signature_method";
	public final static String OAUTH_TIMESTAMP = "oauth_timestamp";
	public final static String OAUTH_TOKEN = "oauth_token";
	public final static String OAUTH_TOKEN_SECRET = "oauth_token_secret";
	public final static String OAUTH_VERIFIER = "oauth_verifier";
	public final static String OAUTH_VERSION = "oauth_version";

	public final static String VERSION_1_0 = "1.0";
	public final static String SIGNATURE_METHOD = "HMAC-SHA1"; // oauth要求
	public final static String FORM_ENCODED = "application/x-www-form-urlencoded";
	public final static String HTTP_AUTHORIZATION_HEADER = "Authorization";

	/**
	 * 涉及到请求返回值的正则匹配
	 */
	private static final Pattern Pattern_Token = Pattern.compile("oauth_token="+ "([\\s\\S]+?)&");
	/**
	 * The token expressions stop lazily at the first '&', so the token must be followed by another
	 * field. The secret and verifier expressions capture everything to the end of the input, so
	 * that field must come last. [\s\S] matches any character, newlines included. Pattern_Token
	 * and AuthorizedToken compile the same expression.
	 */
	private static final Pattern Pattern_Secret = Pattern.compile("oauth_token_secret="+ "([\\s\\S]+)");
	private static final Pattern AuthorizedToken = Pattern.compile("oauth_token="+"([\\s\\S]+?)&");
	private static final Pattern AuthorizedVerifier = Pattern.compile("oauth_verifier="+"([\\s\\S]+)");
	/**
	 * Set only by a successful resolveAccessToken call.
	 */
	private String mAccessToken;
	private String mAccessTokenSecret;
	
	public final static String ENCODING = "UTF-8";

	private static final String TAG = "OAuthUtils";
	/**
	 * Escapes every character except letters, digits and "-._~". A space becomes %20, never '+',
	 * because plusForSpace is false.
	 */
	private static final PercentEscaper percentEncoder = new PercentEscaper("-._~", false);
	private static final String MAC_NAME = "HmacSHA1";

	/**
	 * Whole seconds since the epoch, for example 1700000000123 ms gives "1700000000".
	 */
	public String generateTimestamp() {
		return Long.toString(System.currentTimeMillis() / 1000l);
	}

	public String generateNonce() {
		// A fresh Random per call; the decimal long may be negative, and its leading '-' is an
		// unreserved character that passes encoding unchanged.
		return Long.toString(new Random().nextLong());
	}

	public String normalizeRequestUrl(String url) throws URISyntaxException {
		URI uri = new URI(url);
		String scheme = uri.getScheme().toLowerCase();
		String authority = uri.getAuthority().toLowerCase();
		// getPort is -1 when no port is written, so only an explicit 80 on http or 443 on https is
		// removed; other ports stay.
		boolean dropPort = (scheme.equals("http") && uri.getPort() == 80)
				|| (scheme.equals("https") && uri.getPort() == 443);
		if (dropPort) {
			// find the last :, in case ipv6 was specified, keep everything
			// before the :
			int index = authority.lastIndexOf(":");
			if (index >= 0) {
				authority = authority.substring(0, index);
			}
		}
		String path = uri.getRawPath();
		if (path == null || path.length() <= 0) {
			path = "/";
		}
		// query and fragment are not part of the result
		return scheme + "://" + authority + path;
	}

	/**
	 * Sorts keys by String.compareTo and joins them as key=value with '&', leaving keys and values
	 * unencoded here because generate encodes the whole result once. For example, {b=2, a=1} gives
	 * "a=1&b=2". A null map gives "".
	 */
	public String normalizeParameters(HashMap<String, String> map) {
		if (null == map) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		Set<String> iter = map.keySet();
		ArrayList<String> list = new ArrayList<String>(iter);

		Collections.sort(list, new Comparator<String>() {
			public int compare(String object1, String object2) {
				return object1.compareTo(object2);
			}
		});

		int size = list.size();
		for (int i = 0; i < size; i++) {
			String key = list.get(i);
			// Ignore oauth parameters and other possibly non-protocol
			// parameters
			if (OAUTH_SIGNATURE.equals(key) || "realm".equals(key)) {
				continue;
			}
			// The separator is keyed to the sorted index, not to whether anything was written yet,
			// so it depends on which keys were skipped before it.
			if (i > 0) {
				sb.append("&");
			}
			String value = map.get(key);
			sb.append(key);
			sb.append("=");
			sb.append(value);
		}

		return sb.toString();
	}

	public String generate(String method, String url,
			HashMap<String, String> parameters) {
		String ret = null;
		try {
			ret = normalizeRequestUrl(url);
			String query = normalizeParameters(parameters);
			ret = method + '&' + percentEncode(ret) + '&' + percentEncode(query);
		} catch (URISyntaxException urise) {
			urise.printStackTrace();
		}

		return ret;
	}
	
	/**
	 * 解析请求授权令牌的返回值
	 */
	public boolean resolveAuthorizedToken(String authorizedResponse)
	{	
		// Both fields must match before either is stored. Otherwise false is returned and the
		// previous values stay. For example, "oauth_token=abc&oauth_verifier=xyz" stores "abc" and
		// "xyz".
		Matcher mTokenMatcher = AuthorizedToken.matcher(authorizedResponse);
		Matcher mVerifierMatcher = AuthorizedVerifier.matcher(authorizedResponse);
		
		if( !mVerifierMatcher.find() || !mTokenMatcher.find() )
			return false;
		String authorizedRequestToken = mTokenMatcher.group(1);
		String authorizedRequestTokenVerifier = mVerifierMatcher.group(1);
		if (Configuration.DEBUG_VERSION) {
			Log.i(TAG, "authorized request oauth_token: " + authorizedRequestToken);
			Log.i(TAG, "authorized request oauth_verifier: " + authorizedRequestTokenVerifier);
		}

		mAuthorizedRequestToken = authorizedRequestToken;
		mAuthorizedRequestTokenVerifier = authorizedRequestTokenVerifier;
		
		return true;
	}
	
	public String getAuthorizedRequestToken()
	{
		return mAuthorizedRequestToken;
	}
	
	public String getAuthorizedRequestTokenVerifier()
	{
		return mAuthorizedRequestTokenVerifier;
	}
	
	/**
	 * 解析获取到的未授权令牌
	 */
	public boolean resolveUnauthorizedRequestTokenResponse(String responseString)
	{
		boolean ret = true;
		// 先对获取到的oauth_token和oauth_token_secret进行解析
		Matcher mTokenMatcher = Pattern_Token.matcher(responseString);
		Matcher mSecretMatcher = Pattern_Secret.matcher(responseString);
		// 如果找到匹配，取出其中的值保存下来
		if( !mSecretMatcher.find() || !mTokenMatcher.find() ){
			ret = false;
		} else {
			String responseToken = mTokenMatcher.group(1);
			String responseSecret = mSecretMatcher.group(1);
			mUnauthorizedToken = responseToken;
			mUnauthorizedSecret = responseSecret;
		}
		return ret;
	}
	
	/**
	 * 获取未授权的Token
	 */
	public String getUnauthorizedToken()
	{
		return mUnauthorizedToken;
	}
	
	/**
	 * 获取未授权的Token的Secret
	 */
	public String getUnauthorizedSecret()
	{
		return mUnauthorizedSecret;
	}
	
	/**
	 * 解析获取到的access_token及它的密钥
	 */
	public boolean resolveAccessToken(String responseString)
	{
		boolean ret = true;
		// 先对获取到的oauth_token和oauth_token_secret进行解析
		Matcher mTokenMatcher = Pattern_Token.matcher(responseString);
		Matcher mSecretMatcher = Pattern_Secret.matcher(responseString);
		// 如果找到匹配，取出其中的值保存下来
		if( !mSecretMatcher.find() || !mTokenMatcher.find() ) {
			ret = false;
		} else {
			mAccessToken = mTokenMatcher.group(1);
			mAccessTokenSecret = mSecretMatcher.group(1);
		}
		return ret;
	}
	
	/**
	 * 获取成功解析出来的Access Token
	 */
	public String getAccessToken()
	{
		return mAccessToken;
	}
	
	/**
	 * 获取成功解析出来的Access Token Secret
	 */
	public String getAccessTokenSecret()
	{
		return mAccessTokenSecret;
	}

	/** 生成获取未经授权的request token的请求 */
	public String generateGetRequestTokenOAuthHeader(String method, String baseUrl){
		String authHeader = null;
		String oauthToken = null;
		// Insertion order does not matter, since normalizeParameters sorts the keys. What matters
		// is that this map and the params array below carry identical values, or the server's
		// recomputed signature will differ.
		HashMap<String, String> parms = new HashMap<String, String>();
		
		String consumerKey = DGCInternal.getInstance().getConsumerKey();
		String signatureMethod = SIGNATURE_METHOD;
		String timeStamp = generateTimestamp();
		String nonceDt = generateNonce();
		String orderVersion = VERSION_1_0;
		String callBackUrl = "dgc-request-token-callback";
		parms.put(OAUTH_CONSUMER_KEY, consumerKey);
		parms.put(OAUTH_SIGNATURE_METHOD, signatureMethod);
		parms.put(OAUTH_TIMESTAMP, timeStamp);
		parms.put(OAUTH_NONCE, nonceDt);
		parms.put(OAUTH_VERSION, orderVersion);
		parms.put(OAUTH_CALLBACK, "dgc-request-token-callback");

		try {
			// get signature
			String oauthSignature = sign(method, baseUrl, parms, DGCInternal.getInstance().getConsumerSecret(), null);
			if (Configuration.DEBUG_VERSION) {
				Log.v(TAG, "RequestToken sign " + oauthSignature);
			}
			String [] params = new String [] {
					OAUTH_CONSUMER_KEY, consumerKey, 
					OAUTH_SIGNATURE_METHOD, signatureMethod,
					OAUTH_SIGNATURE, oauthSignature, 
					OAUTH_TIMESTAMP, timeStamp,
					OAUTH_NONCE, nonceDt,
					OAUTH_VERSION, orderVersion,
					OAUTH_CALLBACK, callBackUrl };
			
			oauthToken = prepareOAuthHeader(params);
			authHeader = oauthToken;
		} catch (Exception e) {
			if (Configuration.DEBUG_VERSION) {
				e.printStackTrace();
			}
		}
		
		return authHeader;
	}
	
	/**
	 * 生成获取后台access token的请求
	 * @param method GET or POST
	 * @param baseUrl 申请的base url
	 * @param authorizedToken 经过app授权后，后台给出的request token
	 */
	public String generateGetAccessTokenOAuthHeader(String method, String baseUrl,
			 String authorizedToken, String tokenVerifier) {
		String tokenString = null;
		// Like the request-token header, plus oauth_token and oauth_verifier, which are both
		// signed and sent.
		HashMap<String, String> parms = new HashMap<String, String>();
		DGCInternal service = DGCInternal.getInstance();
		String consumerKey = service.getConsumerKey();
		String signatureMethod = OAuthUtils.SIGNATURE_METHOD;
		String timeStamp = generateTimestamp();
		String nonceDt = generateNonce();
		String orderVersion = OAuthUtils.VERSION_1_0;
		parms.put(OAuthUtils.OAUTH_CONSUMER_KEY, consumerKey);
		parms.put(OAuthUtils.OAUTH_TOKEN, authorizedToken);
		parms.put(OAuthUtils.OAUTH_SIGNATURE_METHOD, signatureMethod);
		parms.put(OAuthUtils.OAUTH_TIMESTAMP, timeStamp);
		parms.put(OAuthUtils.OAUTH_NONCE, nonceDt);
		parms.put(OAuthUtils.OAUTH_VERSION, orderVersion);
		parms.put(OAuthUtils.OAUTH_VERIFIER, tokenVerifier);
		try {
			// get signature
			String oauthSignature = sign(method, baseUrl, parms,
					DGCInternal.getInstance().getConsumerSecret(), DGCInternal.getInstance().getAccessTokenSecret());
			LogUtil.e(TAG, "baseStr:"+oauthSignature);
			if (Configuration.DEBUG_VERSION) {
				Log.v("AccessToken sign", "Signature: " + oauthSignature);
			}

			String[] params = new String[] { OAuthUtils.OAUTH_CONSUMER_KEY,
					consumerKey, OAuthUtils.OAUTH_TOKEN, authorizedToken,
					OAuthUtils.OAUTH_SIGNATURE_METHOD, signatureMethod,
					OAuthUtils.OAUTH_SIGNATURE, oauthSignature,
					OAuthUtils.OAUTH_TIMESTAMP, timeStamp,
					OAuthUtils.OAUTH_NONCE, nonceDt, OAuthUtils.OAUTH_VERSION,
					orderVersion, OAuthUtils.OAUTH_VERIFIER, tokenVerifier };

			tokenString = OAuthUtils.prepareOAuthHeader(params);
		} catch (Exception e) {
			if (Configuration.DEBUG_VERSION) {
				e.printStackTrace();
			}
		}

		return tokenString;
	}

	// 注意参数中的oauth_signature和realm不参与签名
	public String sign(String method, String url,
			HashMap<String, String> params, String consumerSecret, String tokenSecret)
			throws UnsupportedEncodingException, NoSuchAlgorithmException,
			InvalidKeyException {

		// The base string is built from the map, so oauth_signature and realm are left out even if
		// present.
		String baseStr = generate(method, url, params);

		// A null token secret becomes "", so the key still ends in '&', for example "cs&" for
		// consumer secret "cs".
		String tokenSecretPart = (tokenSecret == null ? "" : tokenSecret);
		String keyString = percentEncode(consumerSecret) + '&'
				+ percentEncode(tokenSecretPart);
		byte[] keyBytes = keyString.getBytes(ENCODING);

		SecretKey key = new SecretKeySpec(keyBytes, MAC_NAME);
		Mac mac = Mac.getInstance(MAC_NAME);
		mac.init(key);

		// encode it, base64 it, change it to string.
		byte[] text = baseStr.getBytes(ENCODING);
		// HMAC-SHA1 yields 20 bytes, which Base64 turns into 28 characters ending in one '='. trim
		// removes any whitespace the encoder adds around them.
		return base64Encode(mac.doFinal(text)).trim();
	}

	public static String percentEncode(String s) {
		// Null gives an empty string rather than an exception, which is what lets sign accept an
		// absent token secret.
		if (s == null) {
			return "";
		}
		return percentEncoder.escape(s);
	}

	private transient Base64 base64 = new Base64();

	private String base64Encode(byte[] b) {
		return new String(base64.encode(b));
	}

	/** 每一个key都和他的后一个value组成键值对，放到oauth协议头
	 * <p/>将url编码后换成 : key="value" ...... 一组转化为一行协议头
	 *  */
	public static String prepareOAuthHeader(String... kvPairs) {
		StringBuilder sb = new StringBuilder("OAuth ");
		for (int i = 0; i < kvPairs.length; i += 2) {
			if (i > 0) {
				sb.append(", ");
			}
			// Encoding here is what turns the '+', '/' and '=' of a Base64 signature into %2B, %2F
			// and %3D inside the quotes.
			String value = kvPairs[i].startsWith("oauth_") ? percentEncode(kvPairs[i + 1])
					: kvPairs[i + 1];
			sb.append(percentEncode(kvPairs[i]) + "=\"" + value + "\"");
		}
		return sb.toString();
	}
}
