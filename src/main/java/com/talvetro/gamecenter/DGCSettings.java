package com.talvetro.gamecenter;

/**
 * The game's product key and secret on the game centre, given to {@link DGC#initialize}; they
 * sign every OAuth request as consumer key and consumer secret.
 */
public class DGCSettings {
	public final String productKey;
	public final String productSecret;

	public DGCSettings(String key, String secret) {
		productKey = key;
		productSecret = secret;
	}
}
