/*
 * A Property holding an id and an expiry flag, registered as "Sina" in both getRegisterName and
 * its PropertyClass. getResourceClass binds key "id" to sinaId and "expired" to isExpired, and
 * copySina copies both values from another instance.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.AbstractProperty;
import com.talvetro.gc.property.BooleanProperty;
import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyClass;
import com.talvetro.gc.property.StringProperty;

import java.util.HashMap;

public class Sina extends Property {

	private static final long serialVersionUID = -7769830266055585914L;

	/**
	 * The key is "id" while the field is sinaId.
	 */
	private static final String SINA_ID = "id";

	public String sinaId;
	public boolean isExpired;

	@Override
	public String getRegisterName() {
		return "Sina";
	}

	/**
	 * The null check runs before any assignment, so a null argument leaves this object unchanged
	 * and throws NullPointerException.
	 */
	public void copySina(final Sina sina) {
		
		if(sina == null){
			throw new NullPointerException("security is null");
		}
		
		this.sinaId = sina.sinaId;
		this.isExpired = sina.isExpired;
	}

	public static final PropertyClass getResourceClass() {

		final PropertyClass pc = new PropertyClass(Sina.class, "Sina") {

			@Override
			public Property factory() {
				return new Sina();
			}
		};

		final HashMap<String, AbstractProperty> m = pc.properties;

		m.put(SINA_ID, new StringProperty(SINA_ID) {

			@Override
			public void set(final Property instance, final String v) {
				((Sina) instance).sinaId = v;

			}

			@Override
			public String get(final Property instance) {
				return ((Sina) instance).sinaId;
			}
		});

		// The key "expired" maps to the field isExpired.
		m.put("expired", new BooleanProperty("expired") {

			@Override
			public void set(final Property instance, final boolean v) {
				((Sina) instance).isExpired = v;

			}

			@Override
			public boolean get(final Property instance) {
				return ((Sina) instance).isExpired;
			}
		});

		return pc;
	}

}
