/*
 * Wraps the DGC game-center calls behind one shared instance obtained from sharediDreamLogic, and
 * also serves as the delegate that DGC reports back to. initializeDream must run first, since it
 * stores the Activity that every wrapper then uses to post its DGC call onto the UI thread. Before
 * that call, _activity is null and the wrappers throw NullPointerException. Only
 * sendChallengeResult calls DGC directly on the caller's thread. The delegate overrides supply
 * random parameters when a challenge is created.
 */
package com.fenbenia.framework;

import android.app.Activity;
import android.content.Intent;
import android.text.format.DateFormat;

import com.talvetro.gamecenter.Contender;
import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.DGCDelegate;
import com.talvetro.gamecenter.DGCSettings;

import java.util.Date;
import java.util.HashMap;
import java.util.Random;

public class iDreamLogic extends DGCDelegate{

	private static iDreamLogic _sharediDreamLogic = null;
	/**
	 * Leaderboard ids indexed by rank type, so indexes 0 to 4 are valid.
	 */
	public static String[] leaderboardIDForRankType = new String[]{
		"stage1-4", 
		"stage1-8",
		"stage1-11",
		"stage1-12",
		"stage1-7"};
	/**
	 * Twenty achievement ids, for use with unlockAchievement.
	 */
	public static String[] achievementID = new String[]{
			"3KA001",
			"3KA002", 
			"3KA003", 
			"3KA004", 
			"3KA005",
			"3KA006", 
			"3KA007", 
			"3KA008", 
			"3KA009", 
			"3KA010",
			"3KA011", 
			"3KA012", 
			"3KA013", 
			"3KA014", 
			"3KA015",
			"3KA016", 
			"3KA017", 
			"3KA018", 
			"3KA019", 
			"3KA020",};
	
	private Activity _activity;
	
	private String kDGCProductKey = "YOUR_PRODUCT_KEY"; //the game id
	private String kDGCProductSecret = "YOUR_PRODUCT_SECRET"; //the game secret
	
	private String kDGCDisplayName = "Three Kingdoms";
	private String kDGCShortDisplayName = "Three Kingdoms";
	
	public static iDreamLogic sharediDreamLogic(){
		// Locks on the class so that two threads calling at once cannot create two instances.
		synchronized(iDreamLogic.class){
			if(_sharediDreamLogic == null){
				_sharediDreamLogic = new iDreamLogic();
			}
			return _sharediDreamLogic;
		}
	}
	
	public void initializeDream(Activity activity){

		_activity = activity;

		_activity.runOnUiThread(new Runnable(){
			
			@Override
			public void run() {
				// Registers this object as the delegate, so DGC's callbacks arrive at the
				// overrides below.
				DGC.initialize(_activity, new DGCSettings(kDGCProductKey,kDGCProductSecret), iDreamLogic.this);
				
			}});
		
	}
	
	public void launchDashboard(){

		_activity.runOnUiThread(new Runnable(){
			
			@Override
			public void run() {
				DGC.showDashboard();
				
			}});
		
	}

	public void launchDashboardWithLeaderboard(final String boardID){

		_activity.runOnUiThread(new Runnable(){
			
			@Override
			public void run() {
				DGC.showLeaderboard(boardID);
				
			}});
		
	}
	
	public void launchDashboardWithLeaderboardList(){

		_activity.runOnUiThread(new Runnable(){
			
			@Override
			public void run() {
				// Makes the same call as showLeaderboards.
				DGC.showLeaderboards();
				
			}});
		
	}
	
	public void sumbitHighScore(final int score, final String boardID){

		_activity.runOnUiThread(new Runnable(){
			
			@Override
			public void run() {
				DGC.reportScore(score, boardID);
				
			}});
		
	}

	public void showLeaderboards(){

		_activity.runOnUiThread(new Runnable(){
			
			@Override
			public void run() {
				DGC.showLeaderboards();
				
			}});
		
	}
	
	public void unlockAchievement(final String achievementID){

		_activity.runOnUiThread(new Runnable(){
			
			@Override
			public void run() {
				// Passes 1.0 as the first argument, together with the given id.
				DGC.updateAchievement(1.f, achievementID);
				
			}});
		
	}

	public void showAchievements(){

		_activity.runOnUiThread(new Runnable(){
			
			@Override
			public void run() {
				DGC.showAchievements();
				
			}});
		
	}
	
	/******
	 * challenge
	 * ******/

	public void sendChallengeResult(int result){

		// Runs on the calling thread, unlike the wrappers above, which post to the UI thread.
		DGC.finishChallenge(result);
		
	}

	
	//////////////////////////////////////////////////////////////////////////////////
	//////////////////////IDream Delegate Method/////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public HashMap<String, String> onChallengeCreate(String challengeModeIdentifier){
		super.onChallengeCreate(challengeModeIdentifier);

		Random random = new Random();
		HashMap<String, String> challengeParams = new HashMap<String, String>();
       
        // Expression is a random number from 0 to 99 followed directly by the current time in
        // yyyy-MM-dd hh:mm:ss form, with no separator between them. hh gives a 12-hour clock, so
        // morning and evening times can look alike.
        challengeParams.put("Expression",""+new Random().nextInt(100)+"" + DateFormat.format("yyyy-MM-dd hh:mm:ss", new Date()) );
        // Each value is drawn independently from 0 to 9999.
        challengeParams.put("value1", String.valueOf(random.nextInt(10000)));
        challengeParams.put("value2", String.valueOf(random.nextInt(10000)));
		return challengeParams;
	}
	
	@Override
    public void onDashboardAppear(){
    	super.onDashboardAppear();
    }

	@Override
	public void onChallengeStart(String challengeModeIdentifier,
			Contender contender, HashMap<String, String> data) {
	}
	
	private void startActivity(Intent intent) {
	}

}
