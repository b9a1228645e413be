/*
 * Tracks which stage and map pairs are opened and cleared, keyed by a zero-padded "SS_MM" string,
 * along with the furthest opened pair. addOpenedStage records a key and may advance the
 * last-opened pair, while addOpenedStageMap and addClearStageMap store raw keys and leave that
 * pair unchanged. reset restores the new-game starting state, and one shared instance is created
 * lazily.
 */
package com.fenbenia.coregame;

import java.util.HashMap;

public class StageMapMgr 
{
	// Singleton Instance
	private static StageMapMgr sharedMgr = null;
		
	protected HashMap<String, Boolean> openedMapList_;
	protected HashMap<String, Boolean> clearMapList_;
	/**
	 * Highest opened pair, ordered by stage first and then by map.
	 */
	protected int lastOpenedStage_;
	protected int lastOpenedMap_;
	
	public static StageMapMgr sharedStageMapMgr()
	{
		if (sharedMgr == null)
			sharedMgr = new StageMapMgr();
		
		return sharedMgr;
	}
	
	public StageMapMgr()
	{ 
		openedMapList_ = new HashMap<String, Boolean>();
		clearMapList_ = new HashMap<String, Boolean>();
	}
	
	public void reset()
	{
		openedMapList_.clear();
		clearMapList_.clear();
		
		addOpenedStage(AppDef.NEW_GAME_STAGE, AppDef.NEW_GAME_MAP);
		// Set explicitly because addOpenedStage compares against values left over from before the
		// reset and may not lower them.
		lastOpenedStage_ = AppDef.NEW_GAME_STAGE;
		
		if (AppDef.DEBUG_ALL_MAP == true)
		{
			lastOpenedMap_ = 12;
			addOpenedStage(1, 2);
			addOpenedStage(1, 3);
			addOpenedStage(1, 4);
			addOpenedStage(1, 5);
			addOpenedStage(1, 6);
			addOpenedStage(1, 7);
			addOpenedStage(1, 8);
			addOpenedStage(1, 9);
			addOpenedStage(1, 10);
			addOpenedStage(1, 11);
			addOpenedStage(1, 12);
		}
		else
		{
			lastOpenedMap_ = AppDef.NEW_GAME_MAP; 
		}
	}
	
	public void addOpenedStage(int Stage, int Map)
	{
		String key = getKey(Stage, Map);
		openedMapList_.put(key, true);
		
		// Update last opened map
		if (Stage > lastOpenedStage_)
		{
			lastOpenedStage_ = Stage;
			lastOpenedMap_ = Map;
		}
		else if (Stage == lastOpenedStage_)
		{
			if (Map > lastOpenedMap_)
			{
				lastOpenedMap_ = Map;
			}
		}
	}
	
	public void addClearStage(int Stage, int Map)
	{
		String key = getKey(Stage, Map);
		clearMapList_.put(key, true);
	}
	
	public boolean getOpenedStage(int Stage, int Map)
	{
		String key = getKey(Stage, Map);
		// A missing key reads as false.
		return  (openedMapList_.containsKey(key)) ? openedMapList_.get(key) : false;
	}
	
	public boolean getClearStage(int Stage, int Map)
	{
		String key = getKey(Stage, Map);
		return  (clearMapList_.containsKey(key)) ? clearMapList_.get(key) : false;
	}
	
	public HashMap<String, Boolean> getOpenedStageMapList()
	{
		// Returns the live map, so changes made by the caller alter this manager's state.
		return openedMapList_;
	}
	
	public HashMap<String, Boolean> getClearStageMapList()
	{
		return clearMapList_;
	}
	
	public void addOpenedStageMap(String Key)
	{
		openedMapList_.put(Key, true);
	}
	
	public void addClearStageMap(String Key)
	{
		clearMapList_.put(Key, true);
	}
	
	public void setLastOpenedStageMap(int Stage, int Map)
	{
		lastOpenedStage_ = Stage;
		lastOpenedMap_ = Map;
	}
	
	public int getLastOpenedStage()
	{
		return lastOpenedStage_;
	}
	
	public int getLastOpenedMap()
	{
		return lastOpenedMap_;
	}
	
	private String getKey(int Stage, int Map)
	{
		// getKey(1,5) gives "01_05".
		return String.format("%02d_%02d", Stage, Map);
	}
	
	public void addInAppPurchaseMap(int Index)
	{
		// Only index 0 is handled; any other index does nothing.
		switch(Index)
		{
		case 0:
			addOpenedStage(1, 5);
			addOpenedStage(1, 6);
			addOpenedStage(1, 7);
			addOpenedStage(1, 8);
			addOpenedStage(1, 9);
			addOpenedStage(1, 10);
			addOpenedStage(1, 11);
			addOpenedStage(1, 12);
			break;			
		}
	}
}
