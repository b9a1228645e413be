package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.AbstractProperty;
import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyClass;

/**
 * The channel the account came through. The client reads none of its fields.
 */
public class Channel extends Property {

	public static final String CLASS_NAME = "Channel";
	private static final long serialVersionUID = 8482685217441672825L;

	@Override
	public String getRegisterName() {
		return CLASS_NAME;
	}

	public static PropertyClass getResourceClass() {
		PropertyClass klass = new PropertyClass(Channel.class, CLASS_NAME) {
			@Override
			public Property factory() {
				return new Channel();
			}
		};
		return klass;
	}
}
