package com.talvetro.gc.property;

import org.json.JSONException;

public abstract class IntProperty extends PrimitiveProperty {

	public IntProperty(String key) {
		super(key);
	}

	public abstract void set(Property obj, int value);

	public abstract int get(Property obj);

	/** JSON null leaves the field as it is. */
	@Override
	public void parse(Property obj, Object value) throws JSONException {
		if (value instanceof Number) {
			set(obj, ((Number) value).intValue());
		} else if (value instanceof String) {
			try {
				set(obj, Integer.parseInt(((String) value).trim()));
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
