package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.AbstractProperty;
import com.talvetro.gc.property.ArrayProperty;
import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyClass;
import com.talvetro.gc.property.StringProperty;

import java.util.HashMap;
import java.util.List;

/**
 * The ads sent with an account: the list, and the id of the one to show now ("-1" for none).
 * Kept on disk by serialization between sessions.
 */
public class Ads extends Property {

	public static final String CLASS_NAME = "Ads";
	private static final long serialVersionUID = 1580403575203169142L;

	public String currentAd;
	public List<Ad> ads;

	@Override
	public String getRegisterName() {
		return CLASS_NAME;
	}

	public static PropertyClass getResourceClass() {
		PropertyClass klass = new PropertyClass(Ads.class, CLASS_NAME) {
			@Override
			public Property factory() {
				return new Ads();
			}
		};

		HashMap<String, AbstractProperty> properties = klass.properties;
		properties.put("current_ad", new StringProperty("current_ad") {
			@Override
			public void set(Property obj, String value) {
				((Ads) obj).currentAd = value;
			}

			@Override
			public String get(Property obj) {
				return ((Ads) obj).currentAd;
			}
		});
		properties.put("ads", new ArrayProperty(Ad.CLASS_NAME) {
			@Override
			@SuppressWarnings("unchecked")
			public void set(Property obj, List<?> values) {
				((Ads) obj).ads = (List<Ad>) values;
			}

			@Override
			public List<?> get(Property obj) {
				return ((Ads) obj).ads;
			}
		});
		return klass;
	}
}
