package com.talvetro.gc;

import com.talvetro.gamecenter.config.Configuration;

/**
 * Addresses of the game centre. HOST_GC is the server address set in the manifest meta-data
 * "DGC_SERVICE_URL"; DGCInternal.initialize() sets it again once it has read that setting.
 */
public class DGCConstants {
	public static String HOST_GC = Configuration.DGC_SERVICE_URL;

	private DGCConstants() {
	}
}
