package com.talvetro.gc.request;

/**
 * A POST that changes something on the server. Its answer is parsed only when parseJsonRequired
 * is true; otherwise onSuccess gets null once the server has accepted the request.
 */
public abstract class UpdateRequest extends JsonRequest {

	@Override
	public String getMethod() {
		return "POST";
	}

	protected boolean parseJsonRequired() {
		return false;
	}

	@Override
	protected void onHttpComplete(HttpRequest request) {
		if (parseJsonRequired()) {
			super.onHttpComplete(request);
		} else {
			deliverResult(request, getError(request, true), null);
		}
	}
}
