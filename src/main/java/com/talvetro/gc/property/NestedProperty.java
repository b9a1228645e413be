package com.talvetro.gc.property;

import android.util.JsonWriter;

import java.io.IOException;

/** A field holding another {@link Property}, sent as a nested JSON object. */
public abstract class NestedProperty extends AbstractProperty {

	private final Class<? extends Property> mType;

	public NestedProperty(Class<? extends Property> type) {
		mType = type;
	}

	public abstract void set(Property obj, Property value);

	public abstract Property get(Property obj);

	/** The register name of the nested class. */
	public String getType() {
		PropertyClass klass = PropertyClass.forType(mType);
		if (klass != null) {
			return klass.getName();
		}
		try {
			return mType.newInstance().getRegisterName();
		} catch (Exception e) {
			return null;
		}
	}

	/** A null value is left out, as the parser takes a present key for an object. */
	@Override
	void write(JsonWriter writer, String key, Property obj) throws IOException {
		Property value = get(obj);
		if (value != null) {
			writer.name(key);
			Property.write(writer, value);
		}
	}
}
