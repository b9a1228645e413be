package com.talvetro.gc.property;

import android.util.JsonWriter;

import java.io.IOException;

import org.json.JSONException;

/**
 * A field holding one JSON value. parse sets the field from the value the JSON holds (null for
 * JSON null).
 */
public abstract class PrimitiveProperty extends AbstractProperty {

	private final String mKey;

	public PrimitiveProperty(String key) {
		mKey = key;
	}

	public String getKey() {
		return mKey;
	}

	public abstract void parse(Property obj, Object value) throws JSONException;

	/** The field's value as a String, Number or Boolean, or null. */
	abstract Object getValue(Property obj);

	@Override
	void write(JsonWriter writer, String key, Property obj) throws IOException {
		Object value = getValue(obj);
		writer.name(key);
		if (value == null) {
			writer.nullValue();
		} else if (value instanceof Number) {
			writer.value((Number) value);
		} else if (value instanceof Boolean) {
			writer.value(((Boolean) value).booleanValue());
		} else {
			writer.value(value.toString());
		}
	}

	JSONException badValue(Object value) {
		return new JSONException("'" + mKey + "' can not take the value " + value);
	}
}
