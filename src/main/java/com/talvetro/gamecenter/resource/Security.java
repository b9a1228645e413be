package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.AbstractProperty;
import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyClass;

/**
 * The account's security record. The client reads none of its fields.
 */
public class Security extends Property {

	public static final String CLASS_NAME = "Security";
	private static final long serialVersionUID = 7284111011575657796L;

	@Override
	public String getRegisterName() {
		return CLASS_NAME;
	}

	public static PropertyClass getResourceClass() {
		PropertyClass klass = new PropertyClass(Security.class, CLASS_NAME) {
			@Override
			public Property factory() {
				return new Security();
			}
		};
		return klass;
	}
}
