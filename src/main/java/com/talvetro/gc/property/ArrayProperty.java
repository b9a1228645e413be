package com.talvetro.gc.property;

import android.util.JsonWriter;

import java.io.IOException;
import java.util.List;

/**
 * A field holding a list, sent as a JSON array whose objects are of the class registered as
 * elementRegisterName; strings, numbers and booleans are kept as they are.
 */
public abstract class ArrayProperty extends AbstractProperty {

	private final String mElementRegisterName;

	public ArrayProperty(String elementRegisterName) {
		mElementRegisterName = elementRegisterName;
	}

	public abstract void set(Property obj, List<?> values);

	public abstract List<?> get(Property obj);

	public String elementRegisterName() {
		return mElementRegisterName;
	}

	@Override
	void write(JsonWriter writer, String key, Property obj) throws IOException {
		List<?> values = get(obj);
		if (values == null) {
			return;
		}
		writer.name(key);
		writer.beginArray();
		for (Object value : values) {
			if (value instanceof Property) {
				Property.write(writer, (Property) value);
			} else if (value instanceof Number) {
				writer.value((Number) value);
			} else if (value instanceof Boolean) {
				writer.value(((Boolean) value).booleanValue());
			} else if (value == null) {
				writer.nullValue();
			} else {
				writer.value(value.toString());
			}
		}
		writer.endArray();
	}
}
