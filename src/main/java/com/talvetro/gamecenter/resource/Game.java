package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.AbstractProperty;
import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyClass;
import com.talvetro.gc.property.StringProperty;

import java.util.HashMap;

/**
 * The game the signed-in account plays; its id names it in requests.
 */
public class Game extends Property {

	public static final String CLASS_NAME = "Game";
	private static final long serialVersionUID = 5541162899652037631L;

	public String id;

	@Override
	public String getRegisterName() {
		return CLASS_NAME;
	}

	public static PropertyClass getResourceClass() {
		PropertyClass klass = new PropertyClass(Game.class, CLASS_NAME) {
			@Override
			public Property factory() {
				return new Game();
			}
		};

		HashMap<String, AbstractProperty> properties = klass.properties;
		properties.put("id", new StringProperty("id") {
			@Override
			public void set(Property obj, String value) {
				((Game) obj).id = value;
			}

			@Override
			public String get(Property obj) {
				return ((Game) obj).id;
			}
		});
		return klass;
	}
}
