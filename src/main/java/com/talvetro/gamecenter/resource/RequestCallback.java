package com.talvetro.gamecenter.resource;

import com.talvetro.gamecenter.config.StringConstant;
import com.talvetro.gc.request.HttpRequest;

/**
 * The failure side of every request callback; each resource adds its own onSuccess. A request
 * that can not reach the server, or whose URL is invalid, fails through onFail unless the
 * callback takes those cases itself.
 */
public interface RequestCallback {

	void onFail(String msg);

	default void onURIInvalid(HttpRequest request) {
		onFail(StringConstant.NETWORK_ERROR);
	}

	default void onNetworkError(HttpRequest request) {
		onFail(StringConstant.MSG_NET_ERROR);
	}
}
