package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.AbstractProperty;
import com.talvetro.gc.property.FloatProperty;
import com.talvetro.gc.property.IntProperty;
import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyClass;
import com.talvetro.gc.property.StringProperty;

import java.util.HashMap;

/**
 * A product sold in the game, inside an item or a payment. type 1 is consumable, type 2
 * expires.
 */
public class Product extends Property {

	public static final String CLASS_NAME = "Product";
	private static final long serialVersionUID = 2547785794529151237L;

	public String icon;
	public String identifier;
	public String name;
	public int type;
	public float price;

	@Override
	public String getRegisterName() {
		return CLASS_NAME;
	}

	public static PropertyClass getResourceClass() {
		PropertyClass klass = new PropertyClass(Product.class, CLASS_NAME) {
			@Override
			public Property factory() {
				return new Product();
			}
		};

		HashMap<String, AbstractProperty> properties = klass.properties;
		properties.put("icon", new StringProperty("icon") {
			@Override
			public void set(Property obj, String value) {
				((Product) obj).icon = value;
			}

			@Override
			public String get(Property obj) {
				return ((Product) obj).icon;
			}
		});
		properties.put("identifier", new StringProperty("identifier") {
			@Override
			public void set(Property obj, String value) {
				((Product) obj).identifier = value;
			}

			@Override
			public String get(Property obj) {
				return ((Product) obj).identifier;
			}
		});
		properties.put("name", new StringProperty("name") {
			@Override
			public void set(Property obj, String value) {
				((Product) obj).name = value;
			}

			@Override
			public String get(Property obj) {
				return ((Product) obj).name;
			}
		});
		properties.put("type", new IntProperty("type") {
			@Override
			public void set(Property obj, int value) {
				((Product) obj).type = value;
			}

			@Override
			public int get(Property obj) {
				return ((Product) obj).type;
			}
		});
		properties.put("price", new FloatProperty("price") {
			@Override
			public void set(Property obj, float value) {
				((Product) obj).price = value;
			}

			@Override
			public float get(Property obj) {
				return ((Product) obj).price;
			}
		});
		return klass;
	}
}
