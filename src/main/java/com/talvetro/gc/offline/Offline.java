/*
 * Holds an offline configuration record and downloads the offline database file. The record has a
 * game id, a time, and leaderboard and achievement lists. getConfigs sends an unauthenticated GET
 * with game_id to the game-center host. When the response is a JSON object, it reads result.url,
 * and tryDownConfigs streams that URL into OffLineDB.DBPATH before the callback is told it
 * succeeded. getResourceClass builds a PropertyClass whose factory and key-to-accessor map let
 * generic property code create Offline instances and read or write each field by key.
 */
package com.talvetro.gc.offline;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talvetro.gamecenter.resource.Achievement;
import com.talvetro.gamecenter.resource.Leaderboard;
import com.talvetro.gamecenter.resource.RequestCallback;
import com.talvetro.gamecenter.utils.LogUtil;
import com.talvetro.gc.DGCConstants;
import com.talvetro.gc.property.AbstractProperty;
import com.talvetro.gc.property.ArrayProperty;
import com.talvetro.gc.property.LongProperty;
import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyClass;
import com.talvetro.gc.property.StringProperty;
import com.talvetro.gc.request.BaseRequest;
import com.talvetro.gc.request.HttpRequest;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;

/**
 * 离线化配置
 */
public class Offline extends Property{

	private static final long serialVersionUID = 4833894238467170520L;
	
	/**
	 * Used as the log tag, as the last segment of the request path appended to
	 * DGCConstants.HOST_GC, and as the PropertyClass name.
	 */
	public static final String CLASS_NAME = "Offline";
	
	/**
	 * These four keys index the accessors in getResourceClass's property map.
	 */
	private static final String GAME_ID = "game_id";
	private static final String KEY_TIME = "time";
	private static final String KEY_LEADERBOARDS = "leaderboards";
	private static final String KEY_ACHIEVEMENT = "achievements";
	
	public long time;
	/**
	 * 离线化配置id
	 */
	public String game_id;
	/**
	 * 排行榜列表
	 */
	public List<Leaderboard> leaderboards;
	/**
	 * 成就列表
	 */
	public List<Achievement> achievements;
	
	/**
	 * Only onSuccess is declared here; getConfigs also calls onURIInvalid, onNetworkError and
	 * onFail, which come from RequestCallback.
	 */
	public static interface OfflineCallback extends RequestCallback{
		public void onSuccess();
	}
	
	public static interface ListCallback extends RequestCallback{
		public void onSuccess(List<Offline> list);
	}
	
	@Override
	public String getRegisterName() {
		// Returns the same string as CLASS_NAME.
		return "Offline";
	}
	
	//获取远程资源
	public static final void downConfigs(String path){
		// The boolean from tryDownConfigs is dropped, so callers of downConfigs cannot tell
		// whether the download worked; failures are only logged.
		tryDownConfigs(path);
	}

	/**
	 * Returns true only after the whole stream has been copied and both streams closed. Any
	 * exception, such as a malformed URL or an I/O error, is logged and turned into false.
	 * String.valueOf keeps a null exception message from breaking the log call.
	 */
	private static boolean tryDownConfigs(String path){
		try {
			URL url = new URL(path);
			/**创建URL的链接*/
			URLConnection conexion = url.openConnection();
			conexion.connect();
			conexion.setConnectTimeout(10*1000);
		    // download the file 
		    InputStream input = new BufferedInputStream(url.openStream()); 
		    // FileOutputStream truncates the existing file, so if the copy fails partway the file
		    // holds only the bytes written so far.
		    OutputStream output = new FileOutputStream(OffLineDB.DBPATH);     
		    // Copies in 1 KB chunks and writes only count bytes each time, because the last read
		    // may be short; a 2500-byte file is written as 1024, 1024 and 452.
		    byte data[] = new byte[1024];     
		    int count;  
		    while ((count = input.read(data)) != -1) {   
		    	output.write(data, 0, count);     
		    }  
		    output.flush();     
		    output.close();     
		    input.close();  	
		    LogUtil.e(CLASS_NAME, "down offline config files suc");
		    return true;
		} catch (Exception e) {    
			Log.e("error", String.valueOf(e.getMessage()));
			return false;
		}    
	}
	
	/**
	 * Runs the request through BaseRequest.makeRequest. Every outcome reaches cb: transport
	 * failures through onURIInvalid or onNetworkError, server or download failures through onFail,
	 * and success through onSuccess.
	 */
	public static final void getConfigs(final String game_id,final OfflineCallback cb){
		new BaseRequest() {

			@Override
			protected boolean needOAuth() {
				return false;
			}

			@Override
			protected boolean contentTypeWithJson() {
				return false;
			}

			@Override
			protected void onHttpFailURIInvalid(HttpRequest request) {
				cb.onURIInvalid(request);
			}

			@Override
			protected void onHttpFailNetwork(HttpRequest request) {
				cb.onNetworkError(request);
			}

			@Override
			public int getExpectedType() {
				return TYPE_UTF8;
			}

			@Override
			public String getMethod() {
				return "GET";
			}

			@Override
			public String getPath() {
				return DGCConstants.HOST_GC+CLASS_NAME;
			}

			@Override
			public HashMap<String, String> getData() {
				HashMap<String, String> data = new HashMap<String, String>();
				data.put("game_id", game_id);
				return data;
			}

			@Override
			public void onSuccess(String response) {
				// If the parsed response is not a JSON object, no download is attempted and
				// cb.onSuccess is still called. Otherwise the code expects a "result" object
				// carrying a "url" string.
				Object result = JSON.parse(response);
				if(result instanceof JSONObject){
					JSONObject jo = ((JSONObject) result).getJSONObject("result");
					String url = jo.getString("url");
					LogUtil.e(CLASS_NAME, "get offline config url:"+url);
					// The download runs inside this callback. On failure it reports through onFail
					// and returns, so onSuccess is not called as well.
					if(!tryDownConfigs(url)){
						cb.onFail("down offline config files failed");
						return;
					}
				}
				cb.onSuccess();
			}

			@Override
			public void onFail(String msg) {
				cb.onFail(msg);
			}

		}.makeRequest();
	}
	public static final PropertyClass getResourceClass(){
		// The factory supplies a fresh Offline for the property code to fill in.
		PropertyClass classOffline = new PropertyClass(Offline.class,CLASS_NAME) {
			@Override
			public Property factory() {
				return new Offline();
			}
		};
		
		// The PropertyClass's own map is filled in place; each entry casts the Property it
		// receives to Offline.
		HashMap<String, AbstractProperty> map = classOffline.properties;
		map.put(GAME_ID, new StringProperty(GAME_ID){
			@Override
			public void set(Property obj, String val) {
				((Offline)obj).game_id = val;
			}
			@Override
			public String get(Property obj) {
				return ((Offline)obj).game_id;
			}
		});
		
		map.put(KEY_TIME, new LongProperty(KEY_TIME){

			@Override
			public void set(Property obj, long val) {
				((Offline)obj).time = val;
			}

			@Override
			public long get(Property obj) {
				return ((Offline)obj).time;
			}
			
		});
		
		// The argument names the element class, and set does an unchecked cast, so the element
		// types of the list are not checked here.
		map.put(KEY_LEADERBOARDS, new ArrayProperty("Leaderboard") {
			
			@Override
			public void set(Property obj, List<?> vals) {
				((Offline)obj).leaderboards = (List<Leaderboard>) vals;
			}
			
			@Override
			public List<?> get(Property obj) {
				return ((Offline)obj).leaderboards;
			}
		});
		
		map.put(KEY_ACHIEVEMENT, new ArrayProperty("Achievement") {
			
			@Override
			public void set(Property obj, List<?> vals) {
				((Offline)obj).achievements = (List<Achievement>) vals;
			}
			
			@Override
			public List<?> get(Property obj) {
				return ((Offline)obj).achievements;
			}
		});
		
		return classOffline;
	}
	/**
	 * These accessors read and write the same public fields the property map uses.
	 */
	public List<Leaderboard> getLeaderboards() {
		return leaderboards;
	}

	public void setLeaderboards(List<Leaderboard> leaderboards) {
		this.leaderboards = leaderboards;
	}

	public List<Achievement> getAchievements() {
		return achievements;
	}

	public void setAchievements(List<Achievement> achievements) {
		this.achievements = achievements;
	}

	public String getGame_id() {
		return game_id;
	}

	public void setGame_id(String game_id) {
		this.game_id = game_id;
	}
	
}
