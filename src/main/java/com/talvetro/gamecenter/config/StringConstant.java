package com.talvetro.gamecenter.config;

/**
 * The texts the game-centre client shows.
 */
public class StringConstant {

	public static final String CANCEL = "Cancel";
	public static final String CANNOT_RECEIVE_USER_INFO = "Could not get your account information.";
	public static final String CREATE_FILE_FAIL = "Could not create the file.";
	public static final String CREATE_NEW_ACCOUNT_SUC = "Your new account is ready.";
	public static final String DOWNLOAD = "Download";
	public static final String DOWNLOAD_BEGIN = ": download started";
	public static final String DOWNLOAD_CLICK_CANCEL = ", tap to cancel";
	public static final String DOWNLOAD_COMPLETE = ": download complete";
	public static final String DOWNLOAD_COMPLETE_AND_INSTALL = "Download complete, tap to install";
	public static final String DOWNLOAD_HAS_COMPLETE_HOW = "Downloaded ";
	public static final String DOWNLOAD_REJECT = "The download can not start.";
	/** %s: the name of the mobile network in use. */
	public static final String DOWNLOAD_TIP = "You are on %s, not Wi-Fi. Download anyway?";
	public static final String LOADING = "Loading...";
	public static final String LOGIN_SUC = "Signed in.";
	public static final String MSG_NET_ERROR = "Can not connect to the server. Please try again later.";
	public static final String NETWORK_ERROR = "Network error.";
	public static final String RES_LOADING = "Loading resources...";
	public static final String SDCARD_NOT_ENOUGH_SPACE = "Not enough storage space.";
	public static final String SDCARD_UNAVAILABLE = "The SD card is not available. ";
	/** %s: the version being installed. */
	public static final String UPDATEING = "Updating to version %s";
	public static final String USERNAME_OR_PWD_ERROR = "Wrong user name or password";
	public static final String WELCOME_TO_ZONE = ", welcome to the game centre!";
}
