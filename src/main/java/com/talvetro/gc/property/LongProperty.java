package com.talvetro.gc.property;

import org.json.JSONException;

public abstract class LongProperty extends PrimitiveProperty {

	public LongProperty(String key) {
		super(key);
	}

	public abstract void set(Property obj, long value);

	public abstract long get(Property obj);

	/** JSON null leaves the field as it is. */
	@Override
	public void parse(Property obj, Object value) throws JSONException {
		if (value instanceof Number) {
			set(obj, ((Number) value).longValue());
		} else if (value instanceof String) {
			try {
				set(obj, Long.parseLong(((String) value).trim()));
			} catch (NumberFormatException e) {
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
