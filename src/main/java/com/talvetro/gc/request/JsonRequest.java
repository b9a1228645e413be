package com.talvetro.gc.request;

import com.talvetro.gc.jsonparser.AbstractParser;
import com.talvetro.gc.jsonparser.ParserFactory;

import org.json.JSONException;

/**
 * A request whose JSON answer the parser of getParserType turns into the object onSuccess takes.
 * An answer with an "error" key, or one the parser can not read, fails through onFail.
 */
public abstract class JsonRequest extends BaseRequest {

	public abstract void onSuccess(Object obj);

	/** The ParserFactory type of the answer. */
	public abstract int getParserType();

	@Override
	public String getMethod() {
		return "GET";
	}

	@Override
	protected void onHttpComplete(HttpRequest request) {
		String error = getError(request, true);
		Object result = null;
		if (error == null) {
			try {
				AbstractParser parser = ParserFactory.createParser(getParserType(), (String) request.getResponse());
				if (parser == null) {
					throw new JSONException("no parser of type " + getParserType());
				}
				result = parser.parse();
			} catch (Exception e) {
				error = "Can not read the answer of " + getPath() + ": " + e.getMessage();
			}
		}
		deliverResult(request, error, result);
	}

	final void deliverResult(final HttpRequest request, final String error, final Object result) {
		deliver(new Runnable() {
			@Override
			public void run() {
				if (error != null) {
					onFail(error);
				} else {
					onSuccess(result);
				}
				request.releaseResources();
			}
		});
	}
}
