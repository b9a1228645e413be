/*
 * Models a user account as a Property with nested sections (game, player, security, social links,
 * channel and ads), plus static helpers that call the server. Each helper builds an anonymous
 * request subclass that supplies the path, form data and parser type, then calls makeRequest. The
 * request passes the result to the caller's callback, and a null callback is ignored.
 * getResourceClass builds the PropertyClass that the parser uses to create an Account and to fill
 * each nested field from the JSON key of the same name.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gamecenter.utils.LogUtil;
import com.talvetro.gc.DGCInternal;
import com.talvetro.gc.property.AbstractProperty;
import com.talvetro.gc.property.NestedProperty;
import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyClass;
import com.talvetro.gc.request.JsonRequest;
import com.talvetro.gc.request.UploadFileRequest;

import java.util.HashMap;

/**
 * 
 * 用户账号信息.
 * 
 */
public class Account extends Property {

	public static final String CLASS_NAME = "Account";
	private static final long serialVersionUID = 1423828400794506315L;
	public Game game;
	public Player player;
	public Security security;
	public Sina sina;
	public Channel channel;
	public Renren renren;
	public Ads ads;

	/**
	 * Uploads raw image bytes with the given MIME type to the avatar update path. The server's
	 * response is handed to the callback as a string, and failures pass along the message from the
	 * request.
	 */
	public static final void uploadAvatar(final byte[] data,
			final String mimeType, final UploadAvatarCallback cb) {

		new UploadFileRequest() {

			@Override
			public void onFail(final String msg) {
				if (cb != null) {
					cb.onFail(msg);
				}
			}

			@Override
			public String getPath() {
				return "account/update_avatar";
			}

			@Override
			public void onSuccess(final String response) {
				if (cb != null) {
					cb.onSuccess(response);
				}
			}

			@Override
			public byte[] getUploadData() {
				return data;
			}

			@Override
			public String getMIMEType() {
				return mimeType;
			}

			@Override
			public int getParserType() {
				// Parser type 99 is the number the upload request is given for this response.
				return 99;
			}

		}.makeRequest();

	}

	/**
	 * Checks the stored credentials with the server and returns the parsed Account to the
	 * callback. isShowAd adds the ad block field and isInit adds init=1, so a plain check sends
	 * only the version and channel fields.
	 */
	public static final void verifyAccount(final AccountCallback cb,
			final boolean isShowAd, final boolean isInit) {
		LogUtil.e(CLASS_NAME, "isShowAd:" + isShowAd + " isInit:" + isInit);
		new JsonRequest() {

			@Override
			public void onFail(final String msg) {
				LogUtil.e("verifyAccount", msg);
				if (null != cb) {
					cb.onFail(msg);
				}
			}

			@Override
			public String getPath() {
				return "account/verify_credentials";
			}

			@Override
			public HashMap<String, String> getData() {
				// The map starts with room for three entries but grows when the optional fields
				// are added.
				HashMap<String, String> params = new HashMap<String, String>(3);

				DGCInternal di = DGCInternal.getInstance();

				params.put("sdk_version", di.getSDKVersion());
				params.put("game_version", di.getPackageVersion());
				String channel_id = di.getChannelIdentifier();
				params.put("channel_id", channel_id);
				if (isShowAd) {
					// The ad block identifier is a fixed value that is sent only when ads are
					// asked for.
					params.put("ad_block", "4f39c8c7ef7759686a000000");
				}
				if (isInit) {
					params.put("init", "1");
				}
				// A stored value of -1 means no ad timestamp has been recorded, and in that case
				// the t field is left out. For example, 1500 is sent as t=1500.
				long lastTimestamp = di.getLastAdTimestamp();
				LogUtil.e("", "lastTimestamp" + lastTimestamp);
				if (lastTimestamp != -1) {
					params.put("t", Long.toString(lastTimestamp));
				}
				return params;
			}

			@Override
			public void onSuccess(final Object obj) {
				if (null != cb) {
					// The cast relies on parser type 12 producing an Account; a different result
					// type would throw a ClassCastException here.
					cb.onSuccess((Account) obj);
				}
			}

			@Override
			public int getParserType() {
				return 12;
			}

		}.makeRequest();
	}

	/** {@inheritDoc} */
	@Override
	public String getRegisterName() {
		return CLASS_NAME;
	}

	/**
	 * Failure handling comes from RequestCallback; only the typed success method is added here.
	 */
	public interface AccountCallback extends RequestCallback {
		void onSuccess(Account account);

	}

	public interface UploadAvatarCallback extends RequestCallback {

		void onSuccess(final String response);

	}

	/**
	 * Each entry's key is the JSON field name. NestedProperty takes the section's class so the
	 * parser can build the child object, and its set and get cast the owner to Account and read or
	 * write the matching field.
	 */
	public static final PropertyClass getResourceClass() {
		PropertyClass klass = new PropertyClass(Account.class, CLASS_NAME) {
			@Override
			public Property factory() {
				return new Account();
			}
		};

		// The map is the PropertyClass's own, so these put calls register the fields directly on
		// klass.
		final HashMap<String, AbstractProperty> props = klass.properties;
		props.put("game", new NestedProperty(Game.class) {
			@Override
			public void set(final Property obj, final Property val) {
				((Account) obj).game = (Game) val;
			}

			@Override
			public Property get(final Property obj) {
				return ((Account) obj).game;
			}
		});

		props.put("player", new NestedProperty(Player.class) {
			@Override
			public void set(final Property obj, final Property val) {
				((Account) obj).player = (Player) val;
			}

			@Override
			public Property get(final Property obj) {
				return ((Account) obj).player;
			}
		});

		props.put("security", new NestedProperty(Security.class) {
			@Override
			public void set(final Property obj, final Property val) {
				((Account) obj).security = (Security) val;
			}

			@Override
			public Property get(final Property obj) {
				return ((Account) obj).security;
			}
		});

		props.put("sina", new NestedProperty(Sina.class) {
			@Override
			public void set(final Property obj, final Property val) {
				((Account) obj).sina = (Sina) val;
			}

			@Override
			public Property get(final Property obj) {
				return ((Account) obj).sina;
			}
		});

		props.put("channel", new NestedProperty(Channel.class) {
			@Override
			public void set(final Property obj, final Property val) {
				((Account) obj).channel = (Channel) val;
			}

			@Override
			public Property get(final Property obj) {
				return ((Account) obj).channel;
			}
		});

		props.put("renren", new NestedProperty(Renren.class) {
			@Override
			public void set(final Property obj, final Property val) {
				((Account) obj).renren = (Renren) val;
			}

			@Override
			public Property get(final Property obj) {
				return ((Account) obj).renren;
			}
		});

		props.put("ads", new NestedProperty(Ads.class) {
			@Override
			public void set(final Property obj, final Property val) {
				((Account) obj).ads = (Ads) val;
			}

			@Override
			public Property get(final Property obj) {
				return ((Account) obj).ads;
			}
		});

		// Any key that is not registered above has no setter here, so it does not reach an Account
		// field.
		return klass;
	}

}
