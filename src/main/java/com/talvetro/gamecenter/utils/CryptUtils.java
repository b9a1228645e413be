package com.talvetro.gamecenter.utils;

/**
 * Encrypts the stored sign-in tokens; the same cipher as {@link DesUtils}, which it hands on to.
 */
public class CryptUtils {

	public String encrypt(String text) {
		return DesUtils.getInstance().encrypt(text);
	}

	public String decrypt(String cipherText) {
		return DesUtils.getInstance().decrypt(cipherText);
	}
}
