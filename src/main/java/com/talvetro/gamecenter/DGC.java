package com.talvetro.gamecenter;

import android.app.Activity;
import android.content.Context;

import com.talvetro.analysis.SkyNetAgent;
import com.talvetro.gamecenter.resource.Player;
import com.talvetro.gc.DGCInternal;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point to the DGC SDK.<br>
 */
public class DGC {
	
	/**
	 * Initialize method, if this method is unable to invoke normally, the rest of DGC services won't work properly.
	 * 
	 * @param activity App's main activity
	 * @param settings dreamsky VIP server info etc
	 * @param callback Callbacks all dreamsky gc related events
	 */
	public static void initialize(Activity activity, DGCSettings settings, DGCDelegate callback) {
		// All the DGCInternal-backed methods below use the same singleton instance that this call
		// sets up with the activity, settings and callback.
		DGCInternal.getInstance().initialize(activity, settings, callback);
	}
	
	/**
	 * Checks whether a player is authenticated in this session.
	 * 
	 * @return true if a player is already logged in, false otherwise.
	 */
	public static boolean isPlayerAuthenticated() {
		return DGCInternal.getInstance().isAuthorized();
	}
	
	/**
	 * Get general information of current online user.
	 */
	public static Player getCurrentPlayer() {
		return DGCInternal.getInstance().getCurrentPlayer();
	}
	
	/**
	 * Reports player's score.
	 * 
	 * @param score Score to report.
	 * @param identifier Leaderboard identifier
	 */
	public static void reportScore(float score, String identifier) {
		DGCInternal.getInstance().reportScore(score, identifier);
	}
	
	/**
	 * Reports player's score.
	 * 
	 * @param score Score to report.
	 * @param identifier Leaderboard identifier
	 */
	public static void reportScore(int score, String identifier) {
		DGCInternal.getInstance().reportScore(score, identifier);
	}
	
	/**
	 * Update player's achievement.
	 * 
	 * @param percentage Completion rate of a achievement.
	 * @param identifier Achievement identifier
	 */
	public static void updateAchievement(float percentage, String identifier) {
		DGCInternal.getInstance().updateAchievement(percentage, identifier);
	}
	
	/**
	 * Brings up virtual dashboard.
	 */
	public static void showDashboard() {
		DGCInternal.getInstance().showDashboard();
	}
	
	/**
	 * Bring up DGC's built-in leaderboard view
	 * 
	 * @param identifier Leaderboard identifier
	 */
	public static boolean showLeaderboard(String identifier) {
		// Always returns true, so the result never tells whether the leaderboard view was actually
		// shown.
		DGCInternal.getInstance().showLeaderboard(identifier);
		return true;
	}
	
	/**
	 * Brings up achievement view
	 */
	public static void showAchievements() {
		DGCInternal.getInstance().showAchievements();
	}
	
	/**
	 * Sets current activity.
	 * 
	 * @param activity Current running activity.
	 */
	public static void setCurrentActivity(Activity activity) {
		DGCInternal.getInstance().setCurrActivity(activity);
	}
	
	public static void endSession() {
		DGCInternal.getInstance().endSession();
	}
	
	/**
	 * Posts a message to Sina Weibo.
	 * @param msg message that is to be sent to Sina Weibo
	 */
	public static void updateSinaStatus(String msg) {
		DGCInternal.getInstance().postSinaWeiboMsg(msg);
	}
	
	/**
	 * Request game-center to check leaderboard and do the updating
	 */
	public static void fetchGlobalLeaderboard(String lbName, int remoteBoardType, int itemPerPage, int targetPageNo) {
		DGCInternal.getInstance().fetchGlobalLeaderboard(lbName, remoteBoardType, itemPerPage, targetPageNo);
	}
	
	/**
	 * This overload takes a maxId and a sinceId instead of a board type, a page size and a page
	 * number.
	 */
	public static void fetchGlobalLeaderboard(String lbName, int maxId, int sinceId) {
		DGCInternal.getInstance().fetchGlobalLeaderboard(lbName, maxId, sinceId);
	}
	
	/**
	 * Request game-center to check leaderboard and do the updating
	 */
	public static void fetchFriendsLeaderboard(String lbName, int remoteBoardType, int itemPerPage, int targetPageNo) {
		DGCInternal.getInstance().fetchFriendsLeaderboard(lbName, remoteBoardType, itemPerPage, targetPageNo);
	}
	
	public static void fetchFriendsLeaderboard(String lbName, int maxId, int sinceId) {
		DGCInternal.getInstance().fetchFriendsLeaderboard(lbName, maxId, sinceId);
	}
	
	/**
	 * Brings up the dashboard in leaderboards mode
	 */
	public static void showLeaderboards(){
		// This differs from showDashboard() because it calls showDasboardMode on DGCInternal
		// instead of showDashboard.
		DGCInternal.getInstance().showDasboardMode();
	}
	
	/**
	 * Deprecated API: does nothing
	 */
	@Deprecated
	public static void showChallenges(){
	}

	/**
     * Deprecated API: does nothing
     */
    @Deprecated
	public static void finishChallenge(int actualScore) {
		
	}
	
	/**
	 * Deprecated API: does nothing
	 */
	@Deprecated
	public static void logout() {
		
	}

	/**
	 * Check whether current apk's license is legal
	 */
	public static void checkLicense() {
		DGCInternal.getInstance().checkLicense();
	}
	
	/**
	 * Bring up purchase virtual view
	 */
	public static void showMall() {
		DGCInternal.getInstance().showPurchaseView();
	}
	
	/**
	 * Sets game properties for the current player
	 * 
	 * @param properties property names and values
	 */
	public static void setGameProperty(HashMap<String, String> properties) {
		// The map is passed on as given, and nothing here checks whether it is null or empty.
		DGCInternal.getInstance().setPlayerProperty(properties);
	}
	
	/**
	 * Requests the game properties of the current player
	 */
	public static void getGameProperty() {
		// Returns nothing itself, so the properties are never handed back through this call.
		DGCInternal.getInstance().getPlayerProperty();
	}

	/**
	 * Start logging a simple event of your application to SKY_NET
     *
     * @param eventId identifier of event
	 */
	public static void logEvent(String eventId) {


        // The analytics calls from here on go straight to SkyNetAgent and never go through
        // DGCInternal in this class.
        SkyNetAgent.logEvent(eventId);
	}

    /**
     * Start logging an event of your application.
     *
     * <p>
     * If this is a timed event, then timing will start for this eventId. Be sure to call
     * {@link #endTimedEvent(String)} to stop timing of this event.
     * </p>
     *
     * @param eventId
     *            Identifies event to be counted or timed by eventId.
     * @param timedEvent
     *            Specifies whether event should be timed.
     */
    public static void logEvent(String eventId, boolean timedEvent) {
        SkyNetAgent.logEvent(eventId, timedEvent);
    }


    /**
     * Start logging an event of your application with parameters.
     * <p>
     * If this is a timed event, then timing will start for this eventId. Be sure to call
     * {@link #endTimedEvent(String)} to stop timing of this event.
     * </p>
     *
     * @param eventId
     *            Identifies event to be counted or timed by eventId.
     * @param parameters
     *            Specific parameters or conditions of the event.
     * @param timed
     *            Specifies whether event should be timed.
     */
    public static void logEvent(String eventId, Map<String, String> parameters, boolean timed) {
        SkyNetAgent.logEvent(eventId, parameters, timed);
    }

    /**
     * This overload has no timed flag, so timing is left to SkyNetAgent's two-argument logEvent.
     */
    public static void logEvent(String eventId, Map<String, String> parameters) {
        SkyNetAgent.logEvent(eventId, parameters);
    }


    /**
     * Stop timing an event.
     *
     * @param eventId
     *            Specifies the event that is being timed.
     */
    public static void endTimedEvent(String eventId) {
        SkyNetAgent.endTimedEvent(eventId);
    }

    /**
     * Enables or disables the flurry module.
     * 
     * @param isEnabled
     */
    public static void setFlurryEnabled(boolean isEnabled) {
    	SkyNetAgent.setFlurryEnabled(isEnabled);
    }

    /**
     * Starts a Flurry session with the given api key.
     * 
     * @param context Activity of this application.
     * @param apiKey Flurry apikey for this application.
     */
    public static void onStartFlurrySession(Context context, String apiKey) {
        SkyNetAgent.onStartFlurrySession(context, apiKey);
    }

	/**
	 * Call this method to start an analytics session
	 * @param context Activity of this application.
	 */
	public static void onStartSession(Context context) {
		// The app key is a fixed string literal, so callers cannot choose which key a session
		// starts with.
		SkyNetAgent.onStartSession(context, "YOUR_SKYNET_APP_KEY");
	}

	/**
	 * Returns the channel identifier. A null from DGCInternal is taken to mean initialize() has
	 * not run, and it raises IllegalStateException.
	 */
	public static String getChannelID() {
		String chId = DGCInternal.getInstance().getChannelIdentifier();
		if (chId == null) {
			throw new IllegalStateException("initialize() not called.");
		}
		else if (chId.equals("")) {
			// Callers never receive an empty id, because an empty one becomes "DEFAULT" and any
			// other value is returned unchanged.
			chId = "DEFAULT";
		}
		
		return chId;
	}

	/**
	 * The lookup is delegated to DGCInternal, so what comes back for an unknown key is decided
	 * there.
	 */
	public static String getSkyNetConfig(String key) {
		return DGCInternal.getInstance().getConfig(key);
	}

}
