package com.talvetro.gc.request;

/**
 * A request whose answer is taken as text, unparsed.
 */
public abstract class DataRequest extends BaseRequest {

	@Override
	public abstract void onSuccess(String data);
}
