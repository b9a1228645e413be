package com.talvetro.gc.property;

import android.util.JsonWriter;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.Map;

/**
 * A model object the server sends as JSON. Each subclass registers a {@link PropertyClass} under
 * its register name, which says how the JSON keys map onto its fields.
 */
public abstract class Property implements Serializable {

	private static final long serialVersionUID = 2214807458935227375L;

	public Property() {
	}

	/** The name its {@link PropertyClass} is registered under. */
	public abstract String getRegisterName();

	/** The registered class of that name, or null. */
	public static PropertyClass getKlass(String name) {
		return PropertyClass.forName(name);
	}

	/**
	 * The JSON of this object, one key for each registered property; the parsers read it back.
	 */
	public String generate() throws IOException {
		StringWriter out = new StringWriter();
		JsonWriter writer = new JsonWriter(out);
		write(writer, this);
		writer.close();
		return out.toString();
	}

	static void write(JsonWriter writer, Property obj) throws IOException {
		PropertyClass klass = getKlass(obj.getRegisterName());
		if (klass == null) {
			throw new IOException("class '" + obj.getRegisterName() + "' is not registered");
		}
		writer.beginObject();
		for (Map.Entry<String, AbstractProperty> entry : klass.properties.entrySet()) {
			entry.getValue().write(writer, entry.getKey(), obj);
		}
		writer.endObject();
	}
}
