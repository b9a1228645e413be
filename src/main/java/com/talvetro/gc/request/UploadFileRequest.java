package com.talvetro.gc.request;

import com.talvetro.gc.jsonparser.AbstractParser;
import com.talvetro.gc.jsonparser.ParserFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A POST of one file as multipart/form-data, in the part "file". When getParserType names a
 * parser, the answer must be one it reads; onSuccess gets the answer's text.
 */
public abstract class UploadFileRequest extends BaseRequest {

	private final String mBoundary = "----DGCUpload" + Long.toHexString(System.nanoTime());

	public abstract byte[] getUploadData();

	public abstract String getMIMEType();

	/** The ParserFactory type of the answer; 0 when the answer is not parsed. */
	public int getParserType() {
		return 0;
	}

	@Override
	public String getMethod() {
		return "POST";
	}

	@Override
	public HashMap<String, ?> getData() {
		return null;
	}

	@Override
	String getContentType() {
		return "multipart/form-data; boundary=" + mBoundary;
	}

	@Override
	byte[] getBody(HashMap<String, ?> data) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (data != null) {
			for (Map.Entry<String, ?> entry : data.entrySet()) {
				out.write(("--" + mBoundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
						+ "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
			}
		}
		out.write(("--" + mBoundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"upload\"\r\n"
				+ "Content-Type: " + getMIMEType() + "\r\n\r\n").getBytes("UTF-8"));
		out.write(getUploadData());
		out.write(("\r\n--" + mBoundary + "--\r\n").getBytes("UTF-8"));
		return out.toByteArray();
	}

	@Override
	protected void onHttpComplete(final HttpRequest request) {
		final int type = getParserType();
		String error = getError(request, type != 0);
		final String response = (String) request.getResponse();
		if (error == null && type != 0) {
			try {
				AbstractParser parser = ParserFactory.createParser(type, response);
				if (parser == null) {
					error = "no parser of type " + type;
				} else {
					parser.parse();
				}
			} catch (Exception e) {
				error = "Can not read the answer of " + getPath() + ": " + e.getMessage();
			}
		}
		final String failure = error;
		deliver(new Runnable() {
			@Override
			public void run() {
				if (failure != null) {
					onFail(failure);
				} else {
					onSuccess(response);
				}
				request.releaseResources();
			}
		});
	}
}
