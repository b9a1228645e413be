package com.talvetro.gc.property;

import java.util.Date;

import org.json.JSONException;

/** A date sent as milliseconds since the epoch, as the server's other timestamps are. */
public abstract class DateProperty extends PrimitiveProperty {

	public DateProperty(String key) {
		super(key);
	}

	public abstract void set(Property obj, Date value);

	public abstract Date get(Property obj);

	@Override
	public void parse(Property obj, Object value) throws JSONException {
		if (value == null) {
			set(obj, null);
		} else if (value instanceof Number) {
			set(obj, new Date(((Number) value).longValue()));
		} else if (value instanceof String) {
			try {
				set(obj, new Date(Long.parseLong(((String) value).trim())));
			} catch (NumberFormatException e) {
				throw badValue(value);
			}
		} else {
			throw badValue(value);
		}
	}

	@Override
	Object getValue(Property obj) {
		Date date = get(obj);
		return date == null ? null : date.getTime();
	}
}
