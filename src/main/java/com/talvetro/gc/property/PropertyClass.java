package com.talvetro.gc.property;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Describes a {@link Property} subclass: how to make one and which JSON key sets which field.
 * Every instance registers itself under its name, replacing an earlier one of that name.
 */
public abstract class PropertyClass {

	private static final ConcurrentHashMap<String, PropertyClass> sByName = new ConcurrentHashMap<String, PropertyClass>();
	private static final ConcurrentHashMap<Class<? extends Property>, PropertyClass> sByType = new ConcurrentHashMap<Class<? extends Property>, PropertyClass>();

	/** JSON key to the property that reads and writes it. */
	public final HashMap<String, AbstractProperty> properties = new HashMap<String, AbstractProperty>();

	private final Class<? extends Property> mType;
	private final String mName;

	public PropertyClass(Class<? extends Property> type, String name) {
		mType = type;
		mName = name;
		sByName.put(name, this);
		sByType.put(type, this);
	}

	/** A new, empty instance of the described class. */
	public abstract Property factory();

	public String getName() {
		return mName;
	}

	public Class<? extends Property> getType() {
		return mType;
	}

	static PropertyClass forName(String name) {
		return name == null ? null : sByName.get(name);
	}

	static PropertyClass forType(Class<? extends Property> type) {
		return sByType.get(type);
	}
}
