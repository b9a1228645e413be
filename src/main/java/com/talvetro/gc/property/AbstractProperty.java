package com.talvetro.gc.property;

import android.util.JsonWriter;

import java.io.IOException;

/**
 * One field of a {@link Property}, as a {@link PropertyClass} maps it: a primitive, a nested
 * object or an array.
 */
public abstract class AbstractProperty {

	/** Writes the field of obj under key, or nothing when there is no value to write. */
	abstract void write(JsonWriter writer, String key, Property obj) throws IOException;
}
