/*
 * A Property holding an id and an expiry flag, registered under "renren". getResourceClass builds
 * the PropertyClass whose factory makes blank instances and whose map binds "id" and "expired" to
 * the fields.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.AbstractProperty;
import com.talvetro.gc.property.BooleanProperty;
import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyClass;
import com.talvetro.gc.property.StringProperty;

import java.util.HashMap;
import java.util.List;

public class Renren extends Property {

	public static final String CLASS_NAME = "renren";
	private static final String ID = "id";

	private static final long serialVersionUID = 1914117882080057834L;
	public String id;
	public boolean isExpired;

	@Override
	public String getRegisterName() {
		return CLASS_NAME;
	}

	public static final PropertyClass getResourceClass() {

		final PropertyClass pc = new PropertyClass(Renren.class, CLASS_NAME) {

			@Override
			public Property factory() {
				return new Renren();
			}
		};

		// Entries go straight into the PropertyClass's own map.
		final HashMap<String, AbstractProperty> m = pc.properties;

		m.put(ID, new StringProperty(ID) {

			@Override
			public void set(final Property instance, final String v) {
				((Renren) instance).id = v;

			}

			@Override
			public String get(final Property instance) {
				return ((Renren) instance).id;
			}
		});

		// The key "expired" differs from the field name isExpired, so serialized data uses
		// "expired".
		m.put("expired", new BooleanProperty("expired") {

			@Override
			public void set(final Property instance, final boolean v) {
				((Renren) instance).isExpired = v;

			}

			@Override
			public boolean get(final Property instance) {
				return ((Renren) instance).isExpired;
			}
		});

		return pc;
	}

	/**
	 * Delivers a list of Renren instances on success, with failure handled through
	 * RequestCallback.
	 */
	public static interface ApkListCallback extends RequestCallback {
		public void onSuccess(List<Renren> result);
	}
}
