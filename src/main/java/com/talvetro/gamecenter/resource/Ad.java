package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.AbstractProperty;
import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyClass;
import com.talvetro.gc.property.StringProperty;

import java.util.HashMap;

/**
 * One advertisement of an {@link Ads} list: its picture, and the package it advertises with
 * where to download it.
 */
public class Ad extends Property {

	public static final String CLASS_NAME = "Ad";
	private static final long serialVersionUID = 4435778110709207497L;

	public String id;
	public String imageUrl;
	public String packageName;
	public String adUrl;
	public String adSize;
	public String adName;

	@Override
	public String getRegisterName() {
		return CLASS_NAME;
	}

	public static PropertyClass getResourceClass() {
		PropertyClass klass = new PropertyClass(Ad.class, CLASS_NAME) {
			@Override
			public Property factory() {
				return new Ad();
			}
		};

		HashMap<String, AbstractProperty> properties = klass.properties;
		properties.put("id", new StringProperty("id") {
			@Override
			public void set(Property obj, String value) {
				((Ad) obj).id = value;
			}

			@Override
			public String get(Property obj) {
				return ((Ad) obj).id;
			}
		});
		properties.put("image_url", new StringProperty("image_url") {
			@Override
			public void set(Property obj, String value) {
				((Ad) obj).imageUrl = value;
			}

			@Override
			public String get(Property obj) {
				return ((Ad) obj).imageUrl;
			}
		});
		properties.put("package_name", new StringProperty("package_name") {
			@Override
			public void set(Property obj, String value) {
				((Ad) obj).packageName = value;
			}

			@Override
			public String get(Property obj) {
				return ((Ad) obj).packageName;
			}
		});
		properties.put("ad_url", new StringProperty("ad_url") {
			@Override
			public void set(Property obj, String value) {
				((Ad) obj).adUrl = value;
			}

			@Override
			public String get(Property obj) {
				return ((Ad) obj).adUrl;
			}
		});
		properties.put("ad_size", new StringProperty("ad_size") {
			@Override
			public void set(Property obj, String value) {
				((Ad) obj).adSize = value;
			}

			@Override
			public String get(Property obj) {
				return ((Ad) obj).adSize;
			}
		});
		properties.put("ad_name", new StringProperty("ad_name") {
			@Override
			public void set(Property obj, String value) {
				((Ad) obj).adName = value;
			}

			@Override
			public String get(Property obj) {
				return ((Ad) obj).adName;
			}
		});
		return klass;
	}
}
