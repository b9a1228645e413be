package com.talvetro.gamecenter.utils;

import android.content.Context;
import android.util.Base64;

import com.talvetro.gc.DGCInternal;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the values the client keeps in its databases. The same text always gives the same
 * cipher text, so encrypted values can be looked up in WHERE clauses. The key is made from the
 * app's package name the first time it is needed.
 */
public class DesUtils {

	private static final String TAG = "DesUtils";
	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
	private static final String CHARSET = "UTF-8";

	private static DesUtils sInstance;
	private SecretKeySpec mKey;

	private DesUtils() {
	}

	public static synchronized DesUtils getInstance() {
		if (sInstance == null) {
			sInstance = new DesUtils();
		}
		return sInstance;
	}

	private synchronized SecretKeySpec key() throws GeneralSecurityException, UnsupportedEncodingException {
		if (mKey == null) {
			Context context = DGCInternal.getInstance().getApplicationConext();
			if (context == null) {
				throw new GeneralSecurityException("the game centre is not initialized");
			}
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(context.getPackageName().getBytes(CHARSET));
			mKey = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
		}
		return mKey;
	}

	/** The Base64 cipher text of text; null for null. */
	public String encrypt(String text) {
		if (text == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, key());
			return Base64.encodeToString(cipher.doFinal(text.getBytes(CHARSET)), Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Encrypts String.valueOf(value), which Float.parseFloat reads back. */
	public String encrypt(float value) {
		return encrypt(String.valueOf(value));
	}

	/** The text of a value encrypt made; null for null or for a value it did not make. */
	public String decrypt(String cipherText) {
		if (cipherText == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, key());
			return new String(cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP)), CHARSET);
		} catch (GeneralSecurityException e) {
			LogUtil.e(TAG, "can not decrypt", e);
			return null;
		} catch (IllegalArgumentException e) {
			LogUtil.e(TAG, "not Base64", e);
			return null;
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
