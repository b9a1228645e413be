package com.talvetro.gc.request;

import java.util.HashMap;

/**
 * A GET of a whole URL the caller builds, parameters included, to the game centre's device
 * service; it carries no OAuth header.
 */
public abstract class ServiceGetRequest extends JsonRequest {

	public abstract String getUrl();

	@Override
	public String getPath() {
		return getUrl();
	}

	@Override
	public HashMap<String, ?> getData() {
		return null;
	}

	@Override
	protected boolean needOAuth() {
		return false;
	}
}
