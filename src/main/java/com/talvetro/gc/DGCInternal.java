package com.talvetro.gc;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.talvetro.analysis.SkyNetAgent;
import com.talvetro.gamecenter.DGCDelegate;
import com.talvetro.gamecenter.DGCSettings;
import com.talvetro.gamecenter.ad.AdSupport;
import com.talvetro.gamecenter.ad.AdView;
import com.talvetro.gamecenter.config.Configuration;
import com.talvetro.gamecenter.config.StringConstant;
import com.talvetro.gamecenter.payment.PaymentDB;
import com.talvetro.gamecenter.resource.Ad;
import com.talvetro.gamecenter.resource.Ads;
import com.talvetro.gamecenter.resource.Channel;
import com.talvetro.gamecenter.resource.Game;
import com.talvetro.gamecenter.resource.HighScore;
import com.talvetro.gamecenter.resource.Leaderboard;
import com.talvetro.gamecenter.resource.Player;
import com.talvetro.gamecenter.resource.PlayerAchievement;
import com.talvetro.gamecenter.resource.Renren;
import com.talvetro.gamecenter.resource.Security;
import com.talvetro.gamecenter.resource.Sina;
import com.talvetro.gamecenter.service.DGCAlarm;
import com.talvetro.gamecenter.service.DGCService;
import com.talvetro.gamecenter.ui.DashboardActivity;
import com.talvetro.gamecenter.ui.WebViewCache;
import com.talvetro.gamecenter.utils.ContextUtil;
import com.talvetro.gamecenter.utils.CryptUtils;
import com.talvetro.gamecenter.utils.LogUtil;
import com.talvetro.gc.offline.OffLineDB;
import com.talvetro.gc.request.DataRequest;
import com.talvetro.tools.download.UpdateVersion;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game centre client's core: the session (settings, delegate, current activity, tokens,
 * signed-in player and game), and the services DGC offers, handed on to LoginMode, the resource
 * classes, OffLineDB, PaymentDB, the dashboard and the ad and notification parts.
 */
public class DGCInternal {
	private static final String TAG = "DGCInternal";
	private static final String SDK_VERSION = "1.0";
	private static final String META_SERVICE_URL = "DGC_SERVICE_URL";
	private static final String META_CHANNEL_ID = "DGC_CHANNEL_ID";
	private static final String PREFS_CONFIG = "dgc_basic_config";
	private static final String PREFS_PROPERTIES = "dgc_properties";
	private static final String KEY_UPDATE_VERSION = "key_update_version";
	private static final String KEY_LAST_AD = "key_last_ad";
	private static final long UPDATE_INTERVAL = 24 * 3600 * 1000L;
	private static final long SERVICE_INTERVAL = 30 * 60 * 1000L;

	private static DGCInternal sInstance;

	private Activity mCurrActivity;
	private Context mAppContext;
	private DGCSettings mSettings;
	private DGCDelegate mDelegate;
	private String mChannelId;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private CryptUtils mCryptUtils;
	private UpdateVersion mUpdateVersion;

	private String mAccessToken;
	private String mAccessTokenSecret;
	private volatile boolean mAccessTokenReady;
	private volatile boolean mAuthorized;
	private volatile boolean mLoginInProgress;
	private Player mCurrentPlayer;
	private Game mCurrentGame;
	private Security mCurrentSecurity;
	private Sina mCurrentSina;
	private Channel mCurrentChannel;
	private Renren mCurrentRenren;
	/** Game properties set by the game and not yet accepted by the server. */
	private final HashMap<String, String> mPendingProperties = new HashMap<String, String>();
	/** The player's game properties as the server last sent them. */
	private final HashMap<String, String> mPlayerProperties = new HashMap<String, String>();

	private DGCInternal() {
	}

	public static synchronized DGCInternal getInstance() {
		if (sInstance == null) {
			sInstance = new DGCInternal();
		}
		return sInstance;
	}

	// ---------------------------------------------------------------- session

	/**
	 * Keeps the settings and delegate, reads the server address and channel from the manifest
	 * meta-data, opens the local stores, starts the analytics session, the web-UI update, the
	 * notification alarm and the background sign-in.
	 */
	public void initialize(Activity activity, DGCSettings settings, DGCDelegate delegate) {
		mCurrActivity = activity;
		mAppContext = activity.getApplicationContext();
		mSettings = settings;
		mDelegate = delegate;
		mChannelId = "";
		try {
			ApplicationInfo ai = mAppContext.getPackageManager().getApplicationInfo(
					mAppContext.getPackageName(), PackageManager.GET_META_DATA);
			Bundle meta = ai.metaData;
			if (meta != null) {
				if (meta.getString(META_SERVICE_URL) != null) {
					Configuration.DGC_SERVICE_URL = meta.getString(META_SERVICE_URL);
				}
				if (meta.get(META_CHANNEL_ID) != null) {
					mChannelId = String.valueOf(meta.get(META_CHANNEL_ID));
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.e(TAG, "no application info", e);
		}
		DGCConstants.HOST_GC = Configuration.DGC_SERVICE_URL;

		OffLineDB.createDB(mAppContext);
		PaymentDB.createDB(mAppContext);
		SkyNetAgent.onStartSession(activity, settings.productKey);

		WebViewCache.initialize(mAppContext);
		WebViewCache.start();
		long lastUpdate = getBasicConfigLong(KEY_UPDATE_VERSION);
		if (lastUpdate == -1 || System.currentTimeMillis() - lastUpdate >= UPDATE_INTERVAL) {
			mUpdateVersion = new UpdateVersion("UpdateVersion", activity);
			mUpdateVersion.start();
		}

		new DGCAlarm(mAppContext).registerAlarm(SERVICE_INTERVAL);
		LoginMode.getInstance().backgroundLogin();
	}

	public void setCurrActivity(Activity activity) {
		mCurrActivity = activity;
	}

	public void endSession() {
		SkyNetAgent.onEndSession();
	}

	public Context getApplicationConext() {
		return mAppContext;
	}

	public DGCDelegate getDGCDelegate() {
		return mDelegate;
	}

	public LoginMode getLoginMode() {
		return LoginMode.getInstance();
	}

	public boolean isAuthorized() {
		return mAuthorized;
	}

	public boolean isLoginInProgress() {
		return mLoginInProgress;
	}

	/**
	 * False while the web UI's update is still running.
	 */
	public boolean updateResFinished() {
		return mUpdateVersion == null || mUpdateVersion.updateFinished();
	}

	public void notifyLoginProcessStatus(boolean inProgress) {
		mLoginInProgress = inProgress;
	}

	public void notifyAccessTokenReady(boolean ready) {
		mAccessTokenReady = ready;
	}

	public void notifyAuthorized(boolean authorized) {
		mAuthorized = authorized;
	}

	public Player getCurrentPlayer() {
		return mCurrentPlayer;
	}

	public void setCurrentPlayer(Player player) {
		mCurrentPlayer = player;
	}

	public Game getCurrentGame() {
		return mCurrentGame;
	}

	public void setCurrentGame(Game game) {
		mCurrentGame = game;
	}

	public void setCurrentSecurity(Security security) {
		mCurrentSecurity = security;
	}

	public void setCurPlayerSinaInfo(Sina sina) {
		mCurrentSina = sina;
	}

	public void setCurrentChannel(Channel channel) {
		mCurrentChannel = channel;
	}

	public void setCurrentRenren(Renren renren) {
		mCurrentRenren = renren;
	}

	/**
	 * Ends the signed-in session in memory; the stored token stays, so a failed new sign-in can
	 * restore it.
	 */
	public void logout() {
		mAuthorized = false;
		mAccessTokenReady = false;
		mAccessToken = null;
		mAccessTokenSecret = null;
		mCurrentPlayer = null;
		mCurrentGame = null;
		mCurrentSecurity = null;
		mCurrentSina = null;
		mCurrentChannel = null;
		mCurrentRenren = null;
		DevSettingsSynchronizer.getInstance().setSyncUnfinished();
	}

	public void updateServiceLastUser(String userId) {
		DGCService.updateLastLoginUser(mAppContext, userId);
	}

	// ---------------------------------------------------------------- tokens

	public String getConsumerKey() {
		return mSettings != null ? mSettings.productKey : null;
	}

	public String getConsumerSecret() {
		return mSettings != null ? mSettings.productSecret : null;
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public void setAccessToken(String accessToken) {
		mAccessToken = accessToken;
	}

	public String getAccessTokenSecret() {
		return mAccessTokenSecret;
	}

	public void setAccessTokenSecret(String accessTokenSecret) {
		mAccessTokenSecret = accessTokenSecret;
	}

	public synchronized CryptUtils getCryptUtils() {
		if (mCryptUtils == null) {
			mCryptUtils = new CryptUtils();
		}
		return mCryptUtils;
	}

	/**
	 * The stored token rows of this game (columns as in dgc.db's tokens table, values encrypted).
	 */
	public Cursor getAccessTokenCursor() {
		String[] columns = new String[] { Tokens.COL_ID, Tokens.COL_GAME_PKG, Tokens.COL_PLAYER_ID,
				Tokens.COL_TOKEN, Tokens.COL_SECRET };
		MatrixCursor result = new MatrixCursor(columns);
		Cursor cursor = SQLiteHelper.getDb(mAppContext).query(Tokens.TABLE_ACCESS_TOKEN, columns,
				null, null, null, null, Tokens.COL_ID + " DESC");
		try {
			while (cursor.moveToNext()) {
				if (isThisGame(cursor.getString(1))) {
					result.addRow(new Object[] { cursor.getLong(0), cursor.getString(1),
							cursor.getString(2), cursor.getString(3), cursor.getString(4) });
				}
			}
		} finally {
			cursor.close();
		}
		return result;
	}

	/**
	 * Deletes this game's stored token rows; the token in memory stays.
	 */
	public void clearAccessToken() {
		SQLiteDatabase db = SQLiteHelper.getDb(mAppContext);
		Cursor cursor = db.query(Tokens.TABLE_ACCESS_TOKEN, new String[] { Tokens.COL_ID,
				Tokens.COL_GAME_PKG }, null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				if (isThisGame(cursor.getString(1))) {
					db.delete(Tokens.TABLE_ACCESS_TOKEN, Tokens.COL_ID + "=?",
							new String[] { String.valueOf(cursor.getLong(0)) });
				}
			}
		} finally {
			cursor.close();
		}
	}

	private boolean isThisGame(String encryptedPkg) {
		try {
			return getPackageName().equals(getCryptUtils().decrypt(encryptedPkg));
		} catch (Exception e) {
			return false;
		}
	}

	// ---------------------------------------------------------------- scores and achievements

	/**
	 * Keeps the score in OffLineDB and, when signed in with the leaderboard known, posts it and
	 * marks it posted. An unposted score is sent after the next sign-in's leaderboard sync.
	 */
	public void reportScore(final float score, final String identifier) {
		final String userId = currentUserId();
		OffLineDB.saveHighScore(userId, mCurrentPlayer != null ? mCurrentPlayer.nickname : null,
				identifier, score);
		String leaderboardId = mAuthorized ? getLoginMode().parseLeaderboardIdentifier(identifier)
				: null;
		if (leaderboardId != null) {
			HighScore.postHighScore(leaderboardId, score, new HighScore.PostHighScoreCallback() {
				@Override
				public void onSuccess(HighScore highScore) {
					OffLineDB.highScoresIsPost(userId, identifier);
				}

				@Override
				public void onFail(String error) {
					LogUtil.w(TAG, "posting score failed: " + error);
				}
			});
		}
	}

	public void reportScore(int score, String identifier) {
		reportScore((float) score, identifier);
	}

	/**
	 * Like reportScore, for an achievement's completion (0 to 1).
	 */
	public void updateAchievement(final float percentage, final String identifier) {
		final String userId = currentUserId();
		OffLineDB.saveAchievement(userId, identifier, percentage);
		String achievementId = mAuthorized ? getLoginMode().parseAchievementIdentifier(identifier)
				: null;
		if (achievementId != null) {
			PlayerAchievement.postAchievementPercentage(achievementId, percentage,
					new PlayerAchievement.PACallback() {
				@Override
				public void onSuccess(String result) {
					OffLineDB.achievementIsPost(userId, identifier);
				}

				@Override
				public void onFail(String error) {
					LogUtil.w(TAG, "posting achievement failed: " + error);
				}
			});
		}
	}

	private String currentUserId() {
		return mCurrentPlayer != null ? mCurrentPlayer.id : OffLineDB.getLastLoginUser();
	}

	public void fetchGlobalLeaderboard(String lbName, int remoteBoardType, int itemPerPage,
			int targetPageNo) {
		fetchLeaderboard("fetchGlobalLeaderboard", lbName);
	}

	public void fetchGlobalLeaderboard(String lbName, int maxId, int sinceId) {
		fetchLeaderboard("fetchGlobalLeaderboard", lbName);
	}

	public void fetchFriendsLeaderboard(String lbName, int remoteBoardType, int itemPerPage,
			int targetPageNo) {
		fetchLeaderboard("fetchFriendsLeaderboard", lbName);
	}

	public void fetchFriendsLeaderboard(String lbName, int maxId, int sinceId) {
		fetchLeaderboard("fetchFriendsLeaderboard", lbName);
	}

	/**
	 * Loads the leaderboard now when signed in with the leaderboards synced, otherwise queues the
	 * call until LoginMode runs it after the sync.
	 */
	private void fetchLeaderboard(String apiName, final String lbName) {
		Runnable call = new Runnable() {
			@Override
			public void run() {
				String leaderboardId = getLoginMode().parseLeaderboardIdentifier(lbName);
				if (leaderboardId == null) {
					LogUtil.w(TAG, "unknown leaderboard " + lbName);
					return;
				}
				Leaderboard.loadLeaderboard(leaderboardId, new Leaderboard.LeaderboardCallback() {
					@Override
					public void onSuccess(Leaderboard leaderboard) {
						LogUtil.i(TAG, "leaderboard loaded: " + leaderboard.title);
					}

					@Override
					public void onFail(String error) {
						LogUtil.w(TAG, "loading leaderboard failed: " + error);
					}
				});
			}
		};
		if (mAuthorized && DevSettingsSynchronizer.getInstance().isLeaderboardsSynced()) {
			call.run();
		} else {
			ApiCallQueue.getDefault().addApi(apiName, call);
		}
	}

	// ---------------------------------------------------------------- game properties

	/**
	 * Keeps the properties and sends them now if signed in, otherwise after the next sign-in.
	 */
	public void setPlayerProperty(HashMap<String, String> properties) {
		synchronized (mPendingProperties) {
			mPendingProperties.putAll(properties);
		}
		postPlayerProperty();
	}

	public void postPlayerProperty() {
		final HashMap<String, String> sending;
		synchronized (mPendingProperties) {
			if (!mAuthorized || mPendingProperties.isEmpty()) {
				return;
			}
			sending = new HashMap<String, String>(mPendingProperties);
		}
		new DataRequest() {
			@Override
			public String getPath() {
				return "gameproperties/update";
			}

			@Override
			public String getMethod() {
				return "POST";
			}

			@Override
			public HashMap<String, String> getData() {
				return sending;
			}

			@Override
			public void onSuccess(String result) {
				synchronized (mPendingProperties) {
					for (Map.Entry<String, String> entry : sending.entrySet()) {
						if (entry.getValue().equals(mPendingProperties.get(entry.getKey()))) {
							mPendingProperties.remove(entry.getKey());
						}
					}
					mPlayerProperties.putAll(sending);
				}
			}

			@Override
			public void onFail(String error) {
				LogUtil.w(TAG, "posting game properties failed: " + error);
			}
		}.makeRequest();
	}

	/**
	 * Fetches the player's game properties now if signed in, otherwise after the next sign-in.
	 */
	public void getPlayerProperty() {
		Runnable call = new Runnable() {
			@Override
			public void run() {
				new DataRequest() {
					@Override
					public String getPath() {
						return "gameproperties";
					}

					@Override
					public String getMethod() {
						return "GET";
					}

					@Override
					public HashMap<String, String> getData() {
						return null;
					}

					@Override
					public void onSuccess(String result) {
						try {
							JSONObject jo = content(result);
							synchronized (mPendingProperties) {
								for (Iterator<String> keys = jo.keys(); keys.hasNext();) {
									String key = keys.next();
									mPlayerProperties.put(key, jo.optString(key));
								}
							}
						} catch (Exception e) {
							LogUtil.w(TAG, "bad game properties: " + result);
						}
					}

					@Override
					public void onFail(String error) {
						LogUtil.w(TAG, "fetching game properties failed: " + error);
					}
				}.makeRequest();
			}
		};
		if (mAuthorized) {
			call.run();
		} else {
			ApiCallQueue.getDefault().addApi("getGameProperty", call);
		}
	}

	// ---------------------------------------------------------------- screens

	public void showDashboard() {
		showScreen(DashboardActivity.MODE_DASHBOARD, null);
	}

	public void showLeaderboard(String identifier) {
		showScreen(DashboardActivity.MODE_LEADERBOARD, identifier);
	}

	public void showAchievements() {
		showScreen(DashboardActivity.MODE_ACHIEVEMENTS, null);
	}

	public void showDasboardMode() {
		showScreen(DashboardActivity.MODE_LEADERBOARDS, null);
	}

	public void showPurchaseView() {
		showScreen(DashboardActivity.MODE_MALL, null);
	}

	private void showScreen(String mode, String identifier) {
		Context context = mCurrActivity != null ? mCurrActivity : mAppContext;
		Intent intent = DashboardActivity.createIntent(context, mode, identifier);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Shows the sign-in's ad over the current activity once its picture is there; a tap closes it
	 * and downloads the advertised game.
	 */
	public void showAd(Ads ads) {
		if (ads == null || mCurrActivity == null) {
			return;
		}
		final Activity activity = mCurrActivity;
		AdSupport.showAd(ads, mAppContext, new AdSupport.AdCallBack() {
			@Override
			public void onImageReady(final Ad ad, final Bitmap bitmap) {
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						final AdView adView = new AdView(activity);
						adView.showAd(bitmap, 1, 1, 0, true, 0.5f, 0.5f, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								adView.dimiss();
								AdSupport.downloadAd(ad.id, mAppContext);
							}
						});
						basicConfig(KEY_LAST_AD, System.currentTimeMillis());
					}
				});
			}

			@Override
			public void onFailed(Ad ad) {
				LogUtil.w(TAG, "no picture for ad " + ad.id);
			}
		});
	}

	public long getLastAdTimestamp() {
		return getBasicConfigLong(KEY_LAST_AD);
	}

	public void makeToast(final String msg) {
		if (mAppContext == null || msg == null) {
			return;
		}
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mAppContext, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void makeErrorToast(String msg, int errorCode) {
		makeToast(msg + " (" + errorCode + ")");
	}

	/**
	 * The drawable resource of that name (an extension such as ".png" is left out), or null.
	 */
	public Drawable getDrawableFromRes(String name) {
		Context context = mAppContext;
		if (context == null || name == null) {
			return null;
		}
		int dot = name.lastIndexOf('.');
		String resName = dot > 0 ? name.substring(0, dot) : name;
		int id = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
		return id != 0 ? context.getResources().getDrawable(id) : null;
	}

	public boolean checkSdcardPermission() {
		return ContextUtil.checkPermission(mAppContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/**
	 * Posts a message to the player's Sina Weibo account through the game centre.
	 */
	public void postSinaWeiboMsg(final String msg) {
		new DataRequest() {
			@Override
			public String getPath() {
				return "sina/update";
			}

			@Override
			public String getMethod() {
				return "POST";
			}

			@Override
			public HashMap<String, String> getData() {
				HashMap<String, String> data = new HashMap<String, String>();
				data.put("status", msg);
				return data;
			}

			@Override
			public void onSuccess(String result) {
				LogUtil.i(TAG, "posted to Sina Weibo");
			}

			@Override
			public void onFail(String error) {
				makeToast(StringConstant.NETWORK_ERROR);
			}
		}.makeRequest();
	}

	/**
	 * Asks the game centre's licence service whether this package and version are licensed. Only
	 * the answer {"result":{"licensed":true}} passes; anything else, a failed request included, is
	 * a refusal: the player is told and the current activity is closed.
	 */
	public void checkLicense() {
		new DataRequest() {
			@Override
			public String getPath() {
				return "license/check";
			}

			@Override
			public String getMethod() {
				return "POST";
			}

			@Override
			public HashMap<String, String> getData() {
				HashMap<String, String> data = new HashMap<String, String>();
				data.put("package_name", getPackageName());
				data.put("game_version", getPackageVersion());
				return data;
			}

			@Override
			public void onSuccess(String result) {
				boolean licensed = false;
				try {
					licensed = content(result).optBoolean("licensed", false);
				} catch (Exception e) {
				}
				if (!licensed) {
					refuseLicense();
				}
			}

			@Override
			public void onFail(String error) {
				refuseLicense();
			}
		}.makeRequest();
	}

	/**
	 * The object the server sent, taken out of its {"result": ...} wrapping.
	 */
	private static JSONObject content(String response) throws JSONException {
		JSONObject jo = new JSONObject(response);
		JSONObject result = jo.optJSONObject("result");
		return result != null ? result : jo;
	}

	private void refuseLicense() {
		makeToast("This copy of the game is not licensed.");
		final Activity activity = mCurrActivity;
		if (activity != null) {
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					activity.finish();
				}
			});
		}
	}

	// ---------------------------------------------------------------- key/value config

	private SharedPreferences prefs(String name) {
		return mAppContext.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public void basicConfig(String key, long value) {
		prefs(PREFS_CONFIG).edit().putLong(key, value).commit();
	}

	public void basicConfig(String key, String value) {
		prefs(PREFS_CONFIG).edit().putString(key, value).commit();
	}

	/**
	 * The value kept under the key, or -1 when there is none.
	 */
	public long getBasicConfigLong(String key) {
		try {
			return prefs(PREFS_CONFIG).getLong(key, -1);
		} catch (ClassCastException e) {
			return -1;
		}
	}

	public String getBasicConfigString(String key) {
		try {
			return prefs(PREFS_CONFIG).getString(key, null);
		} catch (ClassCastException e) {
			return null;
		}
	}

	public String getConfig(String key) {
		return getBasicConfigString(key);
	}

	public void setPropertyString(String key, String value) {
		prefs(PREFS_PROPERTIES).edit().putString(key, value).commit();
	}

	public String getPropertyString(String key) {
		return prefs(PREFS_PROPERTIES).getString(key, null);
	}

	// ---------------------------------------------------------------- device

	/**
	 * The channel set in the manifest meta-data "DGC_CHANNEL_ID", "" without one, null before
	 * initialize.
	 */
	public String getChannelIdentifier() {
		return mChannelId;
	}

	public String getPackageName() {
		return mAppContext.getPackageName();
	}

	public String getResolutionAsString() {
		return getResolutionAsString(mAppContext);
	}

	public static String getResolutionAsString(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	public String getDeviceId() {
		return getDeviceId(mAppContext);
	}

	/**
	 * The device's Android id, or the app's UUID where the device has none.
	 */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return (id != null && id.length() > 0) ? id : ContextUtil.getUUID(context);
	}

	public String getUUID() {
		return ContextUtil.getUUID(mAppContext);
	}

	/**
	 * The name of the device's first Google account, or "" when it cannot be read.
	 */
	public String getAccountInfo() {
		try {
			Account[] accounts = AccountManager.get(mAppContext).getAccountsByType("com.google");
			return accounts.length > 0 ? accounts[0].name : "";
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The device's phone number, or "" without the permission to read it.
	 */
	public String getPhoneNum() {
		if (!ContextUtil.checkPermission(mAppContext, Manifest.permission.READ_PHONE_STATE)) {
			return "";
		}
		try {
			TelephonyManager tm = (TelephonyManager) mAppContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			String number = tm.getLine1Number();
			return number != null ? number : "";
		} catch (Exception e) {
			return "";
		}
	}

	public String getSDKVersion() {
		return SDK_VERSION;
	}

	public String getPackageVersion() {
		return getPackageVersion(mAppContext);
	}

	public static String getPackageVersion(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name != null ? name : "";
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
