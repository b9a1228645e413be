package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.AbstractProperty;
import com.talvetro.gc.property.BooleanProperty;
import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyClass;
import com.talvetro.gc.property.StringProperty;

import java.util.HashMap;

/**
 * The answer of version/checkresource: whether the web UI is the latest, and if not the
 * next version and the URL of its zip.
 */
public class Version extends Property {

	public static final String CLASS_NAME = "Version";
	private static final long serialVersionUID = 4552081097481008462L;

	public String next_version;
	public String url;
	public boolean is_latest;

	@Override
	public String getRegisterName() {
		return CLASS_NAME;
	}

	public static PropertyClass getResourceClass() {
		PropertyClass klass = new PropertyClass(Version.class, CLASS_NAME) {
			@Override
			public Property factory() {
				return new Version();
			}
		};

		HashMap<String, AbstractProperty> properties = klass.properties;
		properties.put("next_version", new StringProperty("next_version") {
			@Override
			public void set(Property obj, String value) {
				((Version) obj).next_version = value;
			}

			@Override
			public String get(Property obj) {
				return ((Version) obj).next_version;
			}
		});
		properties.put("url", new StringProperty("url") {
			@Override
			public void set(Property obj, String value) {
				((Version) obj).url = value;
			}

			@Override
			public String get(Property obj) {
				return ((Version) obj).url;
			}
		});
		properties.put("is_latest", new BooleanProperty("is_latest") {
			@Override
			public void set(Property obj, boolean value) {
				((Version) obj).is_latest = value;
			}

			@Override
			public boolean get(Property obj) {
				return ((Version) obj).is_latest;
			}
		});
		return klass;
	}
}
