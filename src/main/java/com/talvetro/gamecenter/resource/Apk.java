package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;

/**
 * A package the service downloads: its name, URL and expiry time in seconds.
 */
public class Apk extends Property {

	public static final String CLASS_NAME = "Apk";
	private static final long serialVersionUID = 3169816020190517690L;

	public String package_name;
	public String url;
	public long expired;

	@Override
	public String getRegisterName() {
		return CLASS_NAME;
	}
}
