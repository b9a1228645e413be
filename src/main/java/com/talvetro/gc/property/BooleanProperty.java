package com.talvetro.gc.property;

import org.json.JSONException;

public abstract class BooleanProperty extends PrimitiveProperty {

	public BooleanProperty(String key) {
		super(key);
	}

	public abstract void set(Property obj, boolean value);

	public abstract boolean get(Property obj);

	/** Takes true/false, a number (non-zero is true) or the strings "true", "false", "1", "0". */
	@Override
	public void parse(Property obj, Object value) throws JSONException {
		if (value instanceof Boolean) {
			set(obj, (Boolean) value);
		} else if (value instanceof Number) {
			set(obj, ((Number) value).doubleValue() != 0);
		} else if (value instanceof String) {
			String s = ((String) value).trim();
			if ("true".equalsIgnoreCase(s) || "1".equals(s)) {
				set(obj, true);
			} else if ("false".equalsIgnoreCase(s) || "0".equals(s)) {
				set(obj, false);
			} else {
				throw badValue(value);
			}
		} else if (value != null) {
			throw badValue(value);
		}
	}

	@Override
	Object getValue(Property obj) {
		return get(obj);
	}
}
