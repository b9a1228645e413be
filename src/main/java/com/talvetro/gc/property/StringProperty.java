package com.talvetro.gc.property;

public abstract class StringProperty extends PrimitiveProperty {

	public StringProperty(String key) {
		super(key);
	}

	public abstract void set(Property obj, String value);

	public abstract String get(Property obj);

	/** A number, boolean or nested JSON is kept as its JSON text. */
	@Override
	public void parse(Property obj, Object value) {
		set(obj, value == null ? null : value.toString());
	}

	@Override
	Object getValue(Property obj) {
		return get(obj);
	}
}
