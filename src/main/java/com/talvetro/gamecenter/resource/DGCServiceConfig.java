package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;

/**
 * The settings of the background service, kept in its config table.
 */
public class DGCServiceConfig extends Property {

	public static final String CLASS_NAME = "DGCServiceConfig";
	private static final long serialVersionUID = 6913177602828081335L;

	public String allow_download;
	public String allow_gather;
	public String allow_push;
	public String allow_service;
	public String last_login_user;
	public int download_interval;
	public int gather_interval;
	public int gather_phonebook_interval;
	public int push_interval;
	public boolean gather_location;
	public boolean gather_phonebook;
	public long last_download_time;
	public long last_gather_phonebook_time;
	public long last_gather_time;
	public long last_request_time;
	public long last_push_timestamp;
	public long last_download_timestamp;

	@Override
	public String getRegisterName() {
		return CLASS_NAME;
	}
}
