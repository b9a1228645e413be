package com.talvetro.gamecenter.config;

/**
 * Build settings of the game-centre client.
 */
public class Configuration {

	/** Turns on the debug logs and the debug copies of uploads. */
	public static final boolean DEBUG_VERSION = false;

	/** The version of the web UI bundled in the assets, asked about when no newer one is kept. */
	public static final String BASE_RES_VERSION = "1.0";

	/**
	 * The game-centre server, ending in "/": requests add their paths to it. DGCInternal.initialize
	 * sets it from the manifest meta-data "DGC_SERVICE_URL".
	 */
	public static String DGC_SERVICE_URL;
}
