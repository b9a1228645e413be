package com.talvetro.gc.jsonparser;

import com.talvetro.gamecenter.resource.Version;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads the answer of version/checkresource into a {@link Version}. */
public class VersionParser extends AbstractParser {

	public VersionParser(String dataSource) {
		super(dataSource);
		ParserFactory.registerClasses();
	}

	@Override
	public Version parse() throws JSONException {
		Object content = ParserFactory.content(dataSource);
		if (!(content instanceof JSONObject)) {
			throw new JSONException("expected a version object: " + dataSource);
		}
		try {
			return (Version) parseObject((JSONObject) content);
		} catch (IOException e) {
			throw new JSONException(e.toString());
		}
	}

	@Override
	protected String getClassName() {
		return Version.CLASS_NAME;
	}
}
