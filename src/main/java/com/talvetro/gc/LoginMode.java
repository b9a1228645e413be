/*
 * Runs the player sign-in flow as a lazily created singleton. Each public login entry sets
 * mCurrentLoginType and calls beginLogin, which either decrypts a stored access token from the
 * tokens table or starts a request-token, authorize, access-token OAuth exchange through
 * mOAuthRequest. mAuthDelegate moves through those steps in turn. retrieveAccountInfo then
 * verifies the account, publishes player state, saves the token and starts settings, product and
 * config syncing. Failures broadcast ACTION_SWITCH_ACCOUNT_FINISHED and, for user-started logins,
 * reload the stored token. After a successful login, PayResultHandler repeatedly runs
 * paymentResult to settle pending purchase orders.
 */
package com.talvetro.gc;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talvetro.analysis.SkyNetAgent;
import com.talvetro.gamecenter.DGCDelegate;
import com.talvetro.gamecenter.config.StringConstant;
import com.talvetro.gamecenter.payment.PayableProduct;
import com.talvetro.gamecenter.payment.PaymentAPI;
import com.talvetro.gamecenter.payment.PaymentDelegate;
import com.talvetro.gamecenter.payment.PaymentError;
import com.talvetro.gamecenter.resource.Account;
import com.talvetro.gamecenter.resource.Item;
import com.talvetro.gamecenter.resource.Payment;
import com.talvetro.gamecenter.resource.PaymentResult;
import com.talvetro.gamecenter.utils.CryptUtils;
import com.talvetro.gamecenter.utils.LogUtil;
import com.talvetro.gc.offline.OffLineDB;
import com.talvetro.gc.offline.Offline;
import com.talvetro.gc.offline.OfflineSupport;

import java.util.List;

public class LoginMode {
	private static final String TAG = "LoginMode";
	/**
	 * Codes passed to makeErrorToast so the toast tells which OAuth step failed once retries ran
	 * out.
	 */
	private static final int ERROR_REQUEST_TOKEN = 1001;
	private static final int ERROR_AUTHORIZE_TOKEN = 1002;
	private static final int ERROR_ACCESS_TOKEN = 1003;
	public static final String ACTION_LOGIN_SUCCESS = "login_success";
	public static final String ACTION_SWITCH_ACCOUNT_FINISHED = "switch_account_finished";

	/**
	 * These values pick the branch in onRetrieveRequestTokenSuccess and travel in the broadcast's
	 * "type" extra.
	 */
	public static final int LOGIN_TYPE_BACKGROUND = 1;
	public static final int LOGIN_TYPE_LEDOU_USERNAME = 2;
	public static final int LOGIN_TYPE_SINA = 3;
	public static final int LOGIN_TYPE_USE_NEW_ACCOUNT = 4;
	public static final int LOGIN_TYPE_RENREN = 6;
	/**
	 * Starts as background; backgroundLogin never changes it, so it keeps whatever type the
	 * previous entry point set.
	 */
	private int mCurrentLoginType = LOGIN_TYPE_BACKGROUND;
	private static LoginMode sInstance;
	private String mLedouUserName;
	private String mLedouPassword;
	private String mSnsId;
	/**
	 * One counter shared by request-token retries and account-verification retries, reset to 0 on
	 * each success; the >= 2 checks allow three attempts in total.
	 */
	private int mRetryRequestCount;
	public static final int MSG_START_MONITOR = 100;
	/**
	 * Any message posted to this handler runs paymentResult; its delays decide how often pending
	 * orders are checked.
	 */
	private PayResultHandler mHandler;

	/**
	 * Field initializers (mOAuthRequest, mSynchronizer, the delegates) run before this body; the
	 * delegates only read mDgcInternal when called back. The no-argument Handler binds to the
	 * Looper of the thread that first calls getInstance.
	 */
	private LoginMode() {
		mHandler = new PayResultHandler();
		mDgcInternal = DGCInternal.getInstance();
		mApplicationContext = mDgcInternal.getApplicationConext();
		mDelegate = mDgcInternal.getDGCDelegate();
	}

	public static synchronized LoginMode getInstance() {
		if (null == sInstance) {
			sInstance = new LoginMode();
		}
		return sInstance;
	}

	/**
	 * Credentials stay in fields until the request token arrives, when
	 * onRetrieveRequestTokenSuccess hands them to the authorize step.
	 */
	public void ledouAccountLogin(String userName, String pwd) {
		mCurrentLoginType = LOGIN_TYPE_LEDOU_USERNAME;
		mLedouUserName = userName;
		mLedouPassword = pwd;
		beginLogin(true, false);
	}

	public void snsLogin(int loginType, String snsId) {
		mCurrentLoginType = loginType;
		mSnsId = snsId;
		beginLogin(true, false);
	}

	/**
	 * Passing isUserNewAccount makes beginLogin log out and fetch a fresh request token, skipping
	 * any stored token.
	 */
	public void useNewAccount() {
		mCurrentLoginType = LOGIN_TYPE_USE_NEW_ACCOUNT;
		beginLogin(false, true);
	}

	/**
	 * With isSwitch false a stored token is reused if one exists, so no OAuth round trip happens.
	 */
	public void backgroundLogin() {
		beginLogin(false, false);
	}

	public void switchAccountWithLedouAccount(String userName, String pwd) {
		ledouAccountLogin(userName, pwd);
	}

	/**
	 * Example: ledouAccountLogin calls beginLogin(true, false), so even with a stored row the
	 * cursor is skipped and a request token is fetched. backgroundLogin with a stored row decrypts
	 * it and calls retrieveAccountInfo(false), so the already stored token is not inserted again.
	 */
	private void beginLogin(boolean isSwitch, boolean isUserNewAccount) {
		mDgcInternal.notifyLoginProcessStatus(true);
		if (isUserNewAccount) {
			mDgcInternal.logout();
			mOAuthRequest.retrieveRequestToken();
		} else {
			String pkgName = mDgcInternal.getPackageName();
			Cursor cursor = mDgcInternal.getAccessTokenCursor();
			// Reuse a stored token unless the user is switching accounts
			if (cursor != null && cursor.moveToNext() && !isSwitch) {
				String encryptAccessToken = cursor.getString(cursor
						.getColumnIndexOrThrow("access_token"));
				String encryptAccessTokenSecret = cursor
						.getString(cursor
								.getColumnIndexOrThrow("token_secret"));
				// Closed before decrypting; the else branch closes it too, so the cursor is
				// released on both paths.
				cursor.close();
				CryptUtils cryptUtils = mDgcInternal.getCryptUtils();
				mDgcInternal.setAccessToken(cryptUtils
						.decrypt(encryptAccessToken));
				mDgcInternal.setAccessTokenSecret(cryptUtils
						.decrypt(encryptAccessTokenSecret));
				LogUtil.e(TAG, "AccessToken and AccessTokenSecret restored.");
				mDgcInternal.notifyAccessTokenReady(true);
				retrieveAccountInfo(false);
			} else {
				LogUtil.w(TAG, "Find no access token for pkg: " + pkgName);
				if (cursor != null) {
					cursor.close();
				}
				mOAuthRequest.retrieveRequestToken();
			}
		}
	}

	/**
	 * A background login has no earlier session to fall back to, so only user-started logins
	 * reload the stored token.
	 */
	private void switchFailedRestoreToken() {
		if (mCurrentLoginType != LOGIN_TYPE_BACKGROUND) {
			restoreToken();
		}
	}

	/**
	 * Reads only the first row and takes columns by position 3 and 4, so it depends on the tokens
	 * table's column order. With no row, the in-memory token values stay as they are.
	 */
	private void restoreToken() {
		CryptUtils cryptUtils = mDgcInternal.getCryptUtils();
		SQLiteDatabase db = SQLiteHelper.getDb(mApplicationContext);
		Cursor cursor = db.rawQuery("SELECT * FROM tokens", null);
		if (cursor.moveToNext()) {
			String accessToken = cryptUtils.decrypt(cursor.getString(3));
			String accessTokenSecret = cryptUtils.decrypt(cursor
					.getString(4));
			DGCInternal.getInstance().setAccessToken(accessToken);
			DGCInternal.getInstance().setAccessTokenSecret(accessTokenSecret);
		}
		cursor.close();
	}

	/**
	 * Writes only when a current player is set, which is why retrieveAccountInfo calls it after
	 * setCurrentPlayer. A failed insert is only logged and an SQLiteException is swallowed, so
	 * login still finishes.
	 */
	private void saveToken() {
		mDgcInternal.clearAccessToken();
		CryptUtils cryptUtils = mDgcInternal.getCryptUtils();
		ContentValues contentValues = new ContentValues();
		contentValues.put("game_pkg",
				cryptUtils.encrypt(mDgcInternal.getPackageName()));
		if (mDgcInternal.getCurrentPlayer() != null) {
			contentValues.put("player_id",
					cryptUtils.encrypt(mDgcInternal.getCurrentPlayer().id));
			contentValues.put("access_token",
					cryptUtils.encrypt(mDgcInternal.getAccessToken()));
			contentValues.put("token_secret",
					cryptUtils.encrypt(mDgcInternal.getAccessTokenSecret()));

			try {
				SQLiteDatabase db = SQLiteHelper.getDb(mApplicationContext);
				long id = db.insert("tokens", null, contentValues);
				if (-1 == id) {
					Log.e(TAG, "Insert into tokens fail.");
				} else {
					Log.i(TAG, "Insert success, row id: " + id);
				}
			} catch (SQLiteException e) {
			}
		}
	}

	/**
	 * saveToDatabase is true only after a fresh OAuth exchange; isShowAd is true only for
	 * background logins, and isDefaultType is true for background or new-account logins.
	 */
	public void retrieveAccountInfo(final boolean saveToDatabase) {
		boolean isShowAd = false;
		if (mCurrentLoginType == LOGIN_TYPE_BACKGROUND) {
			isShowAd = true;
		}
		boolean isDefaultType = (mCurrentLoginType == LOGIN_TYPE_BACKGROUND || mCurrentLoginType == LOGIN_TYPE_USE_NEW_ACCOUNT) ? true
				: false;
		Account.verifyAccount(new Account.AccountCallback() {
			@Override
			public void onFail(String result) {
				// Third failure: give up, end the login status and report failure by broadcast and
				// toast.
				if (mRetryRequestCount >= 2) {
					if (saveToDatabase) {
						// Tokens from a fresh exchange replaced the in-memory ones, so the stored
						// token is reloaded.
						restoreToken();
					}
					mDgcInternal.notifyLoginProcessStatus(false);
					sendSwitchAccountFinishedBroadCast(result, false);
					mDgcInternal
							.makeToast(StringConstant.CANNOT_RECEIVE_USER_INFO);
				} else {
					mRetryRequestCount++;
					LogUtil.e("LoginMode",
							"start retry verify" + mRetryRequestCount);
					retrieveAccountInfo(saveToDatabase);
				}
			}

			@Override
			public void onSuccess(final Account account) {
				// Resetting here lets a later login start with a full set of retries.
				mRetryRequestCount = 0;
				mDgcInternal.setCurrentPlayer(account.player);
				mDgcInternal.setCurrentGame(account.game);
				mDgcInternal.setCurrentSecurity(account.security);
				mDgcInternal.setCurPlayerSinaInfo(account.sina);
				mDgcInternal.setCurrentChannel(account.channel);
				mDgcInternal.setCurrentRenren(account.renren);
				// Player id is pushed to offline storage, analytics and the service before
				// OfflineSupport launches.
				OffLineDB.saveLastLoginUser(account.player.id);
				SkyNetAgent.setUserId(account.player.id);
				DGCInternal.getInstance()
						.updateServiceLastUser(account.player.id);
				OfflineSupport.launch();
				// Runs after setCurrentPlayer because saveToken skips the insert when no player is
				// set.
				if (saveToDatabase) {
					saveToken();
				}

				mDgcInternal.notifyAuthorized(true);
				mDgcInternal.notifyLoginProcessStatus(false);
				mDgcInternal.showAd(account.ads);

				if (mCurrentLoginType == LOGIN_TYPE_USE_NEW_ACCOUNT) {
					mDgcInternal
							.makeToast(StringConstant.CREATE_NEW_ACCOUNT_SUC);
				}

				if (null != mDelegate) {
					mDelegate.onUserLoggedIn(DGCInternal.getInstance()
							.getCurrentPlayer());
					mDelegate.onUserLoggedIn();
				}
				sendSwitchAccountFinishedBroadCast(StringConstant.LOGIN_SUC,
						true);

				// The welcome toast shows only when ads report currentAd "-1", and not for new
				// accounts, which already got the creation toast.
				if (account.ads != null
						&& "-1".equals(account.ads.currentAd)
						&& mCurrentLoginType != LOGIN_TYPE_USE_NEW_ACCOUNT) {
					mDgcInternal.makeToast(account.player.nickname
							+ StringConstant.WELCOME_TO_ZONE);
				}

				// mSyncDelegate is attached before both syncs start, so its completion callbacks
				// can queue the leaderboard fetches.
				DevSettingsSynchronizer synchronizer = mSynchronizer;
				synchronizer.prepareDelegate(mSyncDelegate);
				synchronizer.syncAchievements();
				synchronizer.syncLeaderboards();
				PaymentAPI api = PaymentAPI
						.getInstance(mApplicationContext);
				api.syncProductsInternal();
				ApiCallQueue.getDefault().excuteApi("syncProducts");
				ApiCallQueue.getDefault().excuteApi("getGameProperty");
				// A value of -1 is treated as never fetched; otherwise configs are refetched once
				// 7*24*3600*1000 = 604,800,000 ms (one week) have passed. The timestamp is stored
				// only on success, so a failed fetch is retried at the next login.
				long latestConfigTimestamp = mDgcInternal.getBasicConfigLong("key_post_config");
				long time = System.currentTimeMillis() - latestConfigTimestamp;
				// Fetch configs at most once a week
				if(latestConfigTimestamp == -1 || time >= 7*24*3600*1000){
					LogUtil.e("LoginMode", "start get config");
					Offline.getConfigs(account.game.id, new Offline.OfflineCallback() {
						@Override
						public void onSuccess() {
							mDgcInternal.basicConfig("key_post_config",System.currentTimeMillis());
						}
						@Override
						public void onFail(String message) {
						}
					});
				}
				mDgcInternal.postPlayerProperty();
				// Drops any pending monitor message so repeated logins keep a single check chain;
				// the first order check runs 30 s later.
				mHandler.removeCallbacksAndMessages(null);
				mHandler.sendEmptyMessageDelayed(100, 30000);
			}
		}, isShowAd, isDefaultType);
	}

	public String parseLeaderboardIdentifier(String product) {
		return mSynchronizer.parseLeaderboardIdentifier(product);
	}

	public String parseAchievementIdentifier(String product) {
		return mSynchronizer.parseAchievementIdentifier(product);
	}

	private void sendSwitchAccountFinishedBroadCast(String content,
			boolean isSuccess) {
		Intent broadCast = new Intent(ACTION_SWITCH_ACCOUNT_FINISHED);
		broadCast.putExtra("loginState", content);
		broadCast.putExtra("loginSuc", isSuccess);
		broadCast.putExtra("type", mCurrentLoginType);
		mApplicationContext.sendBroadcast(broadCast);
	}

	/**
	 * Receives each OAuth step's result and starts the next step or ends the login with a failure
	 * broadcast.
	 */
	private OAuthRequest.OAuthDelegate mAuthDelegate = new OAuthRequest.OAuthDelegate() {
		@Override
		public void onRetrieveRequestTokenSuccess(String requestToken,
				String requestTokenSecret) {
			mRetryRequestCount = 0;
			// The request-token secret goes into the access-token-secret slot for the next signed
			// step. This overwrites the stored session, which is why failures call
			// switchFailedRestoreToken.
			mDgcInternal.setAccessTokenSecret(requestTokenSecret);
			LogUtil.e(TAG, "loginType:" + mCurrentLoginType);
			switch (mCurrentLoginType) {
			// Background and new-account logins both authorize with null credentials and the
			// new-account type; Ledou passes 0 as the type.
			case LOGIN_TYPE_BACKGROUND:
				mOAuthRequest.userLoginForAuthorizedRequestToken(requestToken,
						null, null, LoginMode.LOGIN_TYPE_USE_NEW_ACCOUNT);
				break;

			case LOGIN_TYPE_LEDOU_USERNAME:
				mOAuthRequest.userLoginForAuthorizedRequestToken(requestToken,
						mLedouUserName, mLedouPassword, 0);
				break;

			case LOGIN_TYPE_SINA:
				mOAuthRequest
						.userLoginForAuthorizedRequestTokenSns(requestToken,
								mSnsId, LoginMode.LOGIN_TYPE_SINA);
				break;

			case LOGIN_TYPE_RENREN:
				mOAuthRequest
						.userLoginForAuthorizedRequestTokenSns(requestToken,
								mSnsId, LoginMode.LOGIN_TYPE_RENREN);
				break;

			case LOGIN_TYPE_USE_NEW_ACCOUNT:
				mOAuthRequest.userLoginForAuthorizedRequestToken(requestToken,
						null, null, LoginMode.LOGIN_TYPE_USE_NEW_ACCOUNT);
				break;

			default:
				break;
			}
		}

		@Override
		public void onRetrieveRequestTokenFail(String result) {
			// Same three-attempt limit as account verification; the counter was last reset by a
			// success elsewhere.
			if (mRetryRequestCount >= 2) {
				mDgcInternal.notifyLoginProcessStatus(false);
				String str = result;
				// A null or empty result becomes the network-error message so the broadcast always
				// carries text.
				if (result == null || "".equals(result)) {
					str = StringConstant.MSG_NET_ERROR;
				}
				sendSwitchAccountFinishedBroadCast(str, false);
				switchFailedRestoreToken();
				mDgcInternal.makeErrorToast(StringConstant.MSG_NET_ERROR,
						ERROR_REQUEST_TOKEN);
			} else {
				mRetryRequestCount++;
				LogUtil.e("LoginMode", "start retry requestCount"
						+ mRetryRequestCount);
				mOAuthRequest.retrieveRequestToken();
			}
		}

		@Override
		public void onAuthorizeRequestTokenSuccess(String requestToken,
				String oauthVerifier) {
			mOAuthRequest.retrieveAccessToken(requestToken, oauthVerifier);
		}

		// Authorization failures are not retried; the server's result text is shown as is.
		@Override
		public void onAuthorizeRequestTokenFail(String result) {
			mDgcInternal.notifyLoginProcessStatus(false);
			mDgcInternal.makeToast(result);
			sendSwitchAccountFinishedBroadCast(result, false);
			switchFailedRestoreToken();
		}

		@Override
		public void onRetrieveAccessTokenSuccess(String accessToken,
				String accessTokenSecret) {
			mDgcInternal.setAccessToken(accessToken);
			mDgcInternal.setAccessTokenSecret(accessTokenSecret);
			mDgcInternal.notifyAccessTokenReady(true);
			// true saves the newly issued token once the account is verified.
			retrieveAccountInfo(true);
		}

		@Override
		public void onRetrieveAccessTokenFail(String result) {
			mDgcInternal.notifyLoginProcessStatus(false);
			sendSwitchAccountFinishedBroadCast(result, false);
			switchFailedRestoreToken();
			mDgcInternal.makeErrorToast(StringConstant.MSG_NET_ERROR,
					ERROR_ACCESS_TOKEN);
		}
	};

	private OAuthRequest mOAuthRequest = new OAuthRequest(mAuthDelegate);
	private DGCInternal mDgcInternal;
	private Context mApplicationContext;
	private DGCDelegate mDelegate;

	/**
	 * Both completed and succeeded queue the same friend and global leaderboard fetches; a failure
	 * is only logged.
	 */
	private DevSettingsSynchronizer.SyncDelegate mSyncDelegate = new DevSettingsSynchronizer.SyncDelegate() {

		@Override
		public void onSyncFailed(String error, int errorCode) {
			LogUtil.e(TAG, "Sync settings failed, code: " + errorCode);
		}

		@Override
		public void onSyncCompleted() {
			LogUtil.i(TAG, "Sync settings completed.");
			ApiCallQueue.getDefault().excuteApi("fetchFriendsLeaderboard");
			ApiCallQueue.getDefault().excuteApi("fetchGlobalLeaderboard");
		}

		@Override
		public void onSyncSucceeded() {
			LogUtil.i(TAG, "Sync settings onSyncSucceeded.");
			ApiCallQueue.getDefault().excuteApi("fetchFriendsLeaderboard");
			ApiCallQueue.getDefault().excuteApi("fetchGlobalLeaderboard");
		}
	};

	private final DevSettingsSynchronizer mSynchronizer = DevSettingsSynchronizer
			.getInstance();

	/**
	 * Runs its own OAuth exchange on a separate OAuthRequest, always as a credential-less new
	 * account. It does not touch mRetryRequestCount, the login status or account verification, and
	 * it makes no retries; any step's failure goes to cb.onRetrieveAccessTokenFail.
	 */
	public void achieveAccessToken(final AchieveAccessTokenCallback cb) {
		final OAuthRequest oAuthRequest = new OAuthRequest();

		final OAuthRequest.OAuthDelegate authDelegate = new OAuthRequest.OAuthDelegate() {

			@Override
			public void onRetrieveAccessTokenSuccess(String accessToken,
					String accessTokenSecret) {
				mDgcInternal.setAccessToken(accessToken);
				mDgcInternal.setAccessTokenSecret(accessTokenSecret);
				mDgcInternal.notifyAccessTokenReady(true);
				// Saved before the callback, so the row exists when cb runs, provided a current
				// player is set.
				saveToken();
				cb.onAchieveTokenSuccess(accessToken, accessTokenSecret);
			}

			@Override
			public void onRetrieveAccessTokenFail(String result) {
				cb.onRetrieveAccessTokenFail(result);
				LogUtil.e("LoginMode", "logError:" + result);
			}

			@Override
			public void onRetrieveRequestTokenSuccess(String requestToken,
					String requestTokenSecret) {
				mDgcInternal.setAccessTokenSecret(requestTokenSecret);
				oAuthRequest
						.userLoginForAuthorizedRequestToken(requestToken, null,
								null, LoginMode.LOGIN_TYPE_USE_NEW_ACCOUNT);
			}

			@Override
			public void onRetrieveRequestTokenFail(String result) {
				cb.onRetrieveAccessTokenFail(result);
				LogUtil.e("LoginMode", "logError:" + result);
			}

			@Override
			public void onAuthorizeRequestTokenSuccess(String token,
					String oauthVerifier) {
				oAuthRequest.retrieveAccessToken(token, oauthVerifier);
			}

			@Override
			public void onAuthorizeRequestTokenFail(String result) {
				cb.onRetrieveAccessTokenFail(result);
				LogUtil.e("LoginMode", "logError:" + result);
			}
		};

		oAuthRequest.setDelegate(authDelegate);
		oAuthRequest.retrieveRequestToken();
	}

	public interface AchieveAccessTokenCallback {
		public void onAchieveTokenSuccess(String accessToken,
				String accessTokenSecret);

		public void onRetrieveAccessTokenFail(String result);
	}

	public int getCurrentLoginType() {
		return mCurrentLoginType;
	}

	// Checks pending purchase orders and reschedules itself via mHandler
	private void paymentResult() {
		// Reschedules itself: 60 s when products are not synced or the check fails, 600,000 ms (10
		// minutes) after a successful check. With no pending requests nothing is posted, so checks
		// stop until a message arrives again, for example through getPayHandler or the next login.
		final PaymentAPI api = PaymentAPI
				.getInstance(mApplicationContext);
		final PaymentDelegate delegate = api.getDelegate();
		if (api.productsList() == null || api.productsList().size() == 0) {
			mHandler.sendEmptyMessageDelayed(100, 60000);
			LogUtil.e(TAG, "products syn failed or on going");
			return;
		}
		List<Payment> purcharseRequests = api.purcharseRequests();
		if (purcharseRequests != null && purcharseRequests.size() > 0) {
			// Results whose product is not found locally are skipped and their requests stay
			// pending.
			Payment.checkOrder(purcharseRequests,
					new Payment.CheckOrderCallback() {
						@Override
						public void onSuccess(List<PaymentResult> paymentResult) {
							int size = paymentResult.size();
							for (int i = 0; i < size; i++) {
								PaymentResult result = paymentResult.get(i);
								String identifier = result.product.identifier;
								Item item = api
										.findItemByIdentifier(identifier);
								if (item != null) {
									PayableProduct payableProduct = item
											.toPayableProduct();
									// Status 1 increments the matching local item's itemCount,
									// reports the purchase and drops the request. Status 3 reports
									// a failure with PaymentError(-1) and drops it. Status 4 only
									// drops it. Any other status leaves the request for the next
									// check.
									if (result.status == 1) {
										List<Item> items = api
												.productsList();
										Item item2add = null;
										// Matches by identifier so the delegate receives the
										// list's own item with its incremented count.
										for (Item itemLocal : items) {
											if (itemLocal.product.identifier
													.equals(item.product.identifier)) {
												item2add = itemLocal;
												itemLocal.itemCount++;
												break;
											}
										}
										if (delegate != null
												&& item2add != null) {
											delegate.onProductPurchased(item2add
													.toPayableProduct());
										}
										SkyNetAgent
												.onPurchased(
														item.product.identifier,
														item.product.price,
														""
																+ result.paymethod);
										api.removePurchaseRequest(result.order_id);
									} else if (result.status == 3) {
										if (delegate != null) {
											delegate.onProductPurchaseFailed(
													payableProduct,
													new PaymentError(-1));
										}
										api.removePurchaseRequest(result.order_id);
									} else if (result.status == 4) {
										api.removePurchaseRequest(result.order_id);
									}
								}
							}
							mHandler.sendEmptyMessageDelayed(100, 600000);
						}

						@Override
						public void onFail(String result) {
							mHandler.sendEmptyMessageDelayed(100, 60000);
						}
					});
		}
	}

	public Handler getPayHandler() {
		return mHandler;
	}

	/**
	 * Ignores msg.what, so any message, not only MSG_START_MONITOR, triggers a check.
	 */
	private class PayResultHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			paymentResult();
		}
	}
}
