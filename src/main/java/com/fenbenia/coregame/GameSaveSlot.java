/*
 * Keeps one save slot's snapshot of game progress and moves it between the game's singleton
 * managers and Android SharedPreferences. saveGame copies the current state out of the map,
 * character, inventory and shop managers into the fields, and saveFile then writes those fields
 * under keys prefixed with the slot index. loadFile reads the fields back from storage, and
 * loadGame pushes them into the managers again. So a save is saveGame then saveFile, and a restore
 * is loadFile then loadGame. isDirty_ marks a snapshot that has changed since it was last written
 * or read.
 */
package com.fenbenia.coregame;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenbenia.coregame.logic.MainGameLogic;
import com.fenbenia.coregame.setting.BaseItemObject;
import com.fenbenia.coregame.setting.GameDataControl;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2d.nodes.CCDirector;

public class GameSaveSlot {
	/**
	 * Formatted with %02d at the start of every preferences key, so slot 3 gives keys like
	 * "03_Name" and "03_Money". That is how several slots share one preferences file.
	 */
	protected int slotIndex_;
	/**
	 * Chooses whether saveFile writes the full snapshot or only a false flag, and whether loadFile
	 * reads past the flag.
	 */
	protected boolean haveSave_;
	protected String name_;
	protected long gameTime_;
	protected int lastOpenedStage_;
	protected int lastOpenedMap_;
	/**
	 * Set by saveGame and resetSave, and cleared by saveFile and loadFile.
	 */
	protected boolean isDirty_;
	/**
	 * Stage-map keys that are open; loadFile keeps only entries whose stored value is true.
	 */
	protected HashMap<String, Boolean> openedMapList_;
	protected HashMap<String, Boolean> clearMapList_;
	/**
	 * Keyed by character ID; loadFile rebuilds the keys from each record's saved ID.
	 */
	protected HashMap<Integer, CharacterData> characterDataList_;
	/**
	 * Character IDs in formation order, saved and restored by position.
	 */
	protected ArrayList<Integer> formationList_;
	protected int money_;
	/**
	 * Keyed by each item's unique ID.
	 */
	protected HashMap<Integer, ItemInstance> itemInstanceList_;
	
	/**
	 * Parallel to shopItemIDList_: entry i of both lists describes the same shop item. loadGame
	 * reads type 0 as weapon, 1 as armor and any other value as item.
	 */
	protected ArrayList<Integer> shopItemTypeList_;
	protected ArrayList<Integer> shopItemIDList_;
	
	/**
	 * Starts with an empty snapshot and no save. lastOpenedStage_, lastOpenedMap_ and money_ stay
	 * 0 until loadFile, resetSave or saveGame sets them.
	 */
	public GameSaveSlot(int index) {
		slotIndex_ = index;
		haveSave_ = false;
		// A single space, the same default loadFile uses when the name key is missing.
		name_ = " ";
		gameTime_ = 0;
		isDirty_ = false;
		openedMapList_ = new HashMap<String, Boolean>();
		clearMapList_ = new HashMap<String, Boolean>();
		characterDataList_ = new HashMap<Integer, CharacterData>();
		formationList_ = new ArrayList<Integer>();
		itemInstanceList_ = new HashMap<Integer, ItemInstance>();
		
		shopItemTypeList_ = new ArrayList<Integer>();
		shopItemIDList_ = new ArrayList<Integer>();
	}
	

	/**
	 * Writes the snapshot into the shared preferences file "PREF_TK" through one editor. All puts
	 * take effect together at the commit at the end.
	 */
	public void saveFile() {
		SharedPreferences settings = CCDirector.sharedDirector().getActivity().getSharedPreferences("PREF_TK", Context.MODE_PRIVATE);
		SharedPreferences.Editor gameData = settings.edit();
		String tmp;
		
		// Without a save, only the false flag is written. Keys from an earlier save stay in the
		// file, but loadFile skips them once the flag reads false.
		if (haveSave_ == true) {
			tmp = String.format("%02d_HaveSave", slotIndex_);
			gameData.putBoolean(tmp, true);
			
			tmp = String.format("%02d_Name", slotIndex_);
			gameData.putString(tmp, name_);
			
			tmp = String.format("%02d_GameTime", slotIndex_);
			gameData.putLong(tmp, gameTime_);
			
			tmp = String.format("%02d_LastOpenedStage", slotIndex_);
			gameData.putInt(tmp, lastOpenedStage_);
			
			tmp = String.format("%02d_LastOpenedMap", slotIndex_);
			gameData.putInt(tmp, lastOpenedMap_);
			
		
		// OpenedMapList
			int openedMapCount = openedMapList_.size();
			// Each map is stored as a count plus numbered key/value pairs, since SharedPreferences
			// holds only flat values.
			tmp = String.format("%02d_OpenedMap", slotIndex_);
			gameData.putInt(tmp, openedMapCount);
			int counter = 0;
			// HashMap iteration order is unspecified, so counter just gives positions 0..count-1.
			// loadFile reads them back by position into a map, so the order does not matter.
			for (String openedMapkey : openedMapList_.keySet()) {
				tmp = String.format("%02d_OpenedMap_%d_Key", slotIndex_, counter);
				gameData.putString(tmp, openedMapkey);
				
				tmp = String.format("%02d_OpenedMap_%d_Value", slotIndex_, counter);
				gameData.putBoolean(tmp, openedMapList_.get(openedMapkey));
				
				counter++;
			}
			
		// ClearMapList
			int clearMapCount = clearMapList_.size();
			tmp = String.format("%02d_ClearMap", slotIndex_);
			gameData.putInt(tmp, clearMapCount);
			counter = 0;
			for (String clearMapkey : clearMapList_.keySet()) {
				tmp = String.format("%02d_ClearMap_%d_Key", slotIndex_, counter);
				gameData.putString(tmp, clearMapkey);
				
				tmp = String.format("%02d_ClearMap_%d_Value", slotIndex_, counter);
				gameData.putBoolean(tmp, clearMapList_.get(clearMapkey));
				
				counter++;
			}
			
		// CharacterDataList
			int CharacterCount = characterDataList_.size();
			tmp = String.format("%02d_characterData", slotIndex_);
			gameData.putInt(tmp, CharacterCount);
			counter = 0;
			// The ID is stored per record because the map's own keys are not written; loadFile
			// uses it to rebuild the key.
			for (CharacterData character : characterDataList_.values()) {
				tmp = String.format("%02d_characterDat_%d_ID", slotIndex_, counter);
				gameData.putInt(tmp, character.getCharacterID());
				tmp = String.format("%02d_characterDat_%d_Exp", slotIndex_, counter);
				gameData.putInt(tmp, character.getExp());
				tmp = String.format("%02d_characterDat_%d_Level", slotIndex_, counter);
				gameData.putInt(tmp, character.getLevel());
				tmp = String.format("%02d_characterDat_%d_Weapon", slotIndex_, counter);
				gameData.putInt(tmp, character.getWeapon());
				tmp = String.format("%02d_characterDat_%d_Armor", slotIndex_, counter);
				gameData.putInt(tmp, character.getArmor());
				tmp = String.format("%02d_characterDat_%d_Item01", slotIndex_, counter);
				gameData.putInt(tmp, character.getItem(0));
				tmp = String.format("%02d_characterDat_%d_Item02", slotIndex_, counter);
				gameData.putInt(tmp, character.getItem(1));
				
				// SkillList
					int subTotal = character.getSkillListSize();
					tmp = String.format("%02d_characterDat_%d_SkillList_Size", slotIndex_, counter);
					gameData.putInt(tmp, subTotal);
					for (int j = 0; j < subTotal; j++) {
						// Skill indexes are zero-padded: slot 1, character record 2, skill 5 gives
						// "01_characterDat_2_SkillList_05".
						tmp = String.format("%02d_characterDat_%d_SkillList_%02d", slotIndex_, counter, j);
						gameData.putInt(tmp, character.getSkill(j));
					}
					
				// AllSkillList
					subTotal = character.getAllSkillListSize();
					tmp = String.format("%02d_characterDat_%d_AllSkillList_Size", slotIndex_, counter);
					gameData.putInt(tmp, subTotal);
					for (int j = 0; j < subTotal; j++) {
						tmp = String.format("%02d_characterDat_%d_AllSkillList_%02d", slotIndex_, counter, j);
						gameData.putInt(tmp, character.getAllSkill(j));
					}
				
				counter++;
			}
			
		// FormationList
			int formationListSize = formationList_.size();
			tmp = String.format("%02d_formationSize", slotIndex_);
			gameData.putInt(tmp, formationListSize);
			for (int i = 0; i < formationListSize; i++) {
				tmp = String.format("%02d_formationList_%d", slotIndex_, i);
				gameData.putInt(tmp, formationList_.get(i));
			}
			
			// Money
				tmp = String.format("%02d_Money", slotIndex_);
				gameData.putInt(tmp, money_);
			
			// itemInstanceList_
				int itemCount = itemInstanceList_.size();
				tmp = String.format("%02d_itemInstance", slotIndex_);
				gameData.putInt(tmp, itemCount);
				counter = 0;
				for (ItemInstance item : itemInstanceList_.values()) {
					tmp = String.format("%02d_item_%d_ID", slotIndex_, counter);
					gameData.putInt(tmp, item.getUniqueID());
					tmp = String.format("%02d_item_%d_type", slotIndex_, counter);
					// The base item's type and ID are saved next to the unique ID and slot so
					// loadFile can construct the ItemInstance again.
					gameData.putInt(tmp, item.getBaseItemObject().getItemType());
					tmp = String.format("%02d_item_%d_slotIndex", slotIndex_, counter);
					gameData.putInt(tmp, item.getSlotIndex());
					tmp = String.format("%02d_item_%d_ItemID", slotIndex_, counter);
					gameData.putInt(tmp, item.getBaseItemObject().getID());
					
					counter++;
				}
				
			
			// Shop List
				itemCount = shopItemTypeList_.size();
				tmp = String.format("%02d_Shop", slotIndex_);
				gameData.putInt(tmp, itemCount);
				// Uses the type list's size for both lists; saveGame always fills the two lists
				// together, one pair per shop item.
				for (int i = 0; i < itemCount; i++) {
					tmp = String.format("%02d_shop_%d_Type", slotIndex_, i);
					gameData.putInt(tmp, shopItemTypeList_.get(i));
					tmp = String.format("%02d_shop_%d_ID", slotIndex_, i);
					gameData.putInt(tmp, shopItemIDList_.get(i));
				}
			
		} else {
			tmp = String.format("%02d_HaveSave", slotIndex_);
			gameData.putBoolean(tmp, false);
		}
				
		gameData.commit();
		
		// Cleared only after commit, so the flag stays set if building the edit fails partway.
		isDirty_ = false;
	}
	

	/**
	 * Reads the slot's fields back from "PREF_TK". Each collection is cleared and refilled from
	 * its stored count, and a missing count reads as 0, which leaves it empty.
	 */
	public void loadFile() {
		SharedPreferences settings = CCDirector.sharedDirector().getActivity().getSharedPreferences("PREF_TK", Context.MODE_PRIVATE);
		String tmp;
		
		tmp = String.format("%02d_HaveSave", slotIndex_);
		// A slot never saved reads as false. The other fields then keep their current values and
		// are not read.
		haveSave_ = settings.getBoolean(tmp, false);
		
		if (haveSave_ == true) {
			tmp = String.format("%02d_Name", slotIndex_);
			name_ = settings.getString(tmp, " ");
			
			tmp = String.format("%02d_GameTime", slotIndex_);
			gameTime_ = settings.getLong(tmp, 0);
			
			tmp = String.format("%02d_LastOpenedStage", slotIndex_);
			// Missing stage and map keys fall back to the new-game values from AppDef.
			lastOpenedStage_ = settings.getInt(tmp, AppDef.NEW_GAME_STAGE);
			
			tmp = String.format("%02d_LastOpenedMap", slotIndex_);
			lastOpenedMap_ = settings.getInt(tmp, AppDef.NEW_GAME_MAP);
			
			tmp = String.format("%02d_OpenedMap", slotIndex_);
			int openedMapCount = settings.getInt(tmp, 0);
			// Clearing first stops entries from the slot's previous contents from surviving the
			// load.
			openedMapList_.clear();
			for (int i = 0; i < openedMapCount; i++) {
				tmp = String.format("%02d_OpenedMap_%d_Key", slotIndex_, i);
				String key = settings.getString(tmp, "");
				tmp = String.format("%02d_OpenedMap_%d_Value", slotIndex_, i);
				Boolean value = settings.getBoolean(tmp, false);
				// Only true values are kept, so a stored false and a missing value key both leave
				// the key out.
				if (value == true) {
					openedMapList_.put(key, value);
				}
			}
			
			tmp = String.format("%02d_ClearMap", slotIndex_);
			int clearMapCount = settings.getInt(tmp, 0);
			clearMapList_.clear();
			for (int i = 0; i < clearMapCount; i++) {
				tmp = String.format("%02d_ClearMap_%d_Key", slotIndex_, i);
				String key = settings.getString(tmp, "");
				tmp = String.format("%02d_ClearMap_%d_Value", slotIndex_, i);
				Boolean value = settings.getBoolean(tmp, false);
				if (value == true) {
					clearMapList_.put(key, value);
				}
			}
			
			tmp = String.format("%02d_characterData", slotIndex_);
			int characterCount = settings.getInt(tmp, 0);
			characterDataList_.clear();
			for (int i = 0; i < characterCount; i++) {
				tmp = String.format("%02d_characterDat_%d_ID", slotIndex_, i);
				int id = settings.getInt(tmp, 0);
				tmp = String.format("%02d_characterDat_%d_Exp", slotIndex_, i);
				int exp = settings.getInt(tmp, 0);
				tmp = String.format("%02d_characterDat_%d_Level", slotIndex_, i);
				int level = settings.getInt(tmp, 0);
				tmp = String.format("%02d_characterDat_%d_Weapon", slotIndex_, i);
				int weapon = settings.getInt(tmp, 0);
				tmp = String.format("%02d_characterDat_%d_Armor", slotIndex_, i);
				int armor = settings.getInt(tmp, 0);
				tmp = String.format("%02d_characterDat_%d_Item01", slotIndex_, i);
				int item01 = settings.getInt(tmp, 0);
				tmp = String.format("%02d_characterDat_%d_Item02", slotIndex_, i);
				int item02 = settings.getInt(tmp, 0);
				
				// Built from the scalar fields first. Skills are then added through loadSkill and
				// loadAllSkill in the order they were saved.
				CharacterData character = new CharacterData(id, exp, level, weapon, armor, item01, item02);
				// If two records carry the same ID, the later one replaces the earlier.
				characterDataList_.put(character.getCharacterID(), character);
				
				// SkillList
					tmp = String.format("%02d_characterDat_%d_SkillList_Size", slotIndex_, i);
					int subTotal = settings.getInt(tmp, 0);
					for (int j = 0; j < subTotal; j++) {
						tmp = String.format("%02d_characterDat_%d_SkillList_%02d", slotIndex_, i, j);
						int skillID = settings.getInt(tmp, 0);
						character.loadSkill(skillID);
					}
					
				// AllSkillList
					tmp = String.format("%02d_characterDat_%d_AllSkillList_Size", slotIndex_, i);
					subTotal = settings.getInt(tmp, 0);
					for (int j = 0; j < subTotal; j++) {
						tmp = String.format("%02d_characterDat_%d_AllSkillList_%02d", slotIndex_, i, j);
						int skillID = settings.getInt(tmp, 0);
						character.loadAllSkill(skillID);
					}
				
			}
			
			
			tmp = String.format("%02d_formationSize", slotIndex_);
			int formationListSize = settings.getInt(tmp, 0);
			formationList_.clear();
			for (int i = 0; i < formationListSize; i++) {
				tmp = String.format("%02d_formationList_%d", slotIndex_, i);
				// A missing formation entry reads as character ID 1.
				formationList_.add(settings.getInt(tmp, 1));
			}
			
			// Money
			tmp = String.format("%02d_Money", slotIndex_);
			money_ = settings.getInt(tmp, AppDef.DEFAULT_MONEY);
			
			// itemInstanceList_
			tmp = String.format("%02d_itemInstance", slotIndex_);
			int itemCount = settings.getInt(tmp, 0);
			itemInstanceList_.clear();
			for (int i = 0; i < itemCount; i++) {
				tmp = String.format("%02d_item_%d_ID", slotIndex_, i);
				// A missing unique ID or type reads as 1, and a missing slot or item ID reads as
				// 0.
				int id = settings.getInt(tmp, 1);
				tmp = String.format("%02d_item_%d_type", slotIndex_, i);
				int itemType = settings.getInt(tmp, 1);
				tmp = String.format("%02d_item_%d_slotIndex", slotIndex_, i);
				int slotIndex = settings.getInt(tmp, 0);
				tmp = String.format("%02d_item_%d_ItemID", slotIndex_, i);
				int itemID = settings.getInt(tmp, 0);
				
				ItemInstance item = new ItemInstance(id, slotIndex, itemType, itemID);
				// Items are keyed by unique ID, so duplicates keep only the last one read.
				itemInstanceList_.put(id, item);
				
			}
			
			// Shop List
			tmp = String.format("%02d_Shop", slotIndex_);
			itemCount = settings.getInt(tmp, 0);
			shopItemTypeList_.clear();
			shopItemIDList_.clear();
			for (int i = 0; i < itemCount; i++) {
				tmp = String.format("%02d_shop_%d_Type", slotIndex_, i);
				shopItemTypeList_.add(settings.getInt(tmp, 0));
				tmp = String.format("%02d_shop_%d_ID", slotIndex_, i);
				shopItemIDList_.add(settings.getInt(tmp, 0));
			}
			
		}
		// Cleared whether or not a save was found, since the fields now match storage or were left
		// untouched.
		isDirty_ = false;
	}
	
	/**
	 * Returns the slot to a new-game state in memory only; saveFile must run to store it. name_
	 * and the shop lists are left as they are.
	 */
	public void resetSave() {
		haveSave_ = false;
		gameTime_ = 0;
		// Marked dirty so the next saveFile records HaveSave as false.
		isDirty_ = true;
		lastOpenedStage_ = AppDef.NEW_GAME_STAGE;
		lastOpenedMap_ = AppDef.NEW_GAME_MAP;
		money_ = AppDef.DEFAULT_MONEY;
		
		openedMapList_.clear();
		clearMapList_.clear();
		characterDataList_.clear();
		formationList_.clear();
		
		itemInstanceList_.clear();
	}
	

	/**
	 * Captures the current game state from the managers into this slot and marks it dirty. Nothing
	 * is written to storage until saveFile runs.
	 */
	public void saveGame() {
		haveSave_ = true;
		isDirty_ = true;
		gameTime_ = MainGameLogic.sharedMainGameLogic().getGameTime();
		lastOpenedStage_ = StageMapMgr.sharedStageMapMgr().getLastOpenedStage();
		lastOpenedMap_ = StageMapMgr.sharedStageMapMgr().getLastOpenedMap();
		
		// Opened Map
			openedMapList_.clear();
			// Entries are copied one by one into the slot's own map, so later changes to which
			// keys the manager's map holds do not reach this snapshot.
			HashMap<String, Boolean> openedStageMapList = StageMapMgr.sharedStageMapMgr().getOpenedStageMapList();
			for (String key : openedStageMapList.keySet()) {
				openedMapList_.put(key, openedStageMapList.get(key));
			}
			
		// Clear Map
			clearMapList_.clear();
			HashMap<String, Boolean> clearStageMapList = StageMapMgr.sharedStageMapMgr().getClearStageMapList();
			for (String key : clearStageMapList.keySet()) {
				clearMapList_.put(key, clearStageMapList.get(key));
			}
			
		// Character Info
			HashMap<Integer, CharacterData> characterList = CharacterMgr.sharedCharacterMgr().getCharacterList();
			// A new map with the same mappings replaces the field. Adding or removing characters
			// in the manager later does not change this snapshot's key set.
			characterDataList_ = new HashMap<Integer, CharacterData>(characterList);
			
		
		// Main Formation
			ArrayList<Integer> formationList = CharacterMgr.sharedCharacterMgr().getFormationList();
			formationList_ = new ArrayList<Integer>(formationList);
			
		// Money
			money_ = InventoryMgr.sharedInventoryMgr().getMoney();
			
		// itemInstanceList_
			HashMap<Integer, ItemInstance> itemInstanceList = InventoryMgr.sharedInventoryMgr().getItemInstanceList();
			itemInstanceList_ = new HashMap<Integer, ItemInstance>(itemInstanceList);
			
		// ShopMgr
			shopItemTypeList_.clear();
			shopItemIDList_.clear();
			// Each shop item is reduced to its type and ID, the only parts saveFile stores;
			// loadGame looks the full data up again.
			int size = ShopMgr.sharedShopMgr().getShopItemSize();
			for (int i = 0; i < size; i++) {
				BaseItemObject item = ShopMgr.sharedShopMgr().getShopItem(i);
				shopItemTypeList_.add(item.getItemType());
				shopItemIDList_.add(item.getID());
			}
	}
	
	/**
	 * Pushes the snapshot into the managers. Each manager is reset or cleared before its data is
	 * added, so the loaded state holds only this slot's content.
	 */
	public void loadGame() {
		// Game Time
			MainGameLogic.sharedMainGameLogic().setGameTime(gameTime_);
			
		// Opened Map
			StageMapMgr.sharedStageMapMgr().reset();
			StageMapMgr.sharedStageMapMgr().setLastOpenedStageMap(lastOpenedStage_, lastOpenedMap_);
			for (String key : openedMapList_.keySet()) {
				StageMapMgr.sharedStageMapMgr().addOpenedStageMap(key);
			}
			
		// Clear Map
			for (String key : clearMapList_.keySet()) {
				StageMapMgr.sharedStageMapMgr().addClearStageMap(key);
			}
		
		// Character Info
			CharacterMgr.sharedCharacterMgr().reset();
			for (Integer key : characterDataList_.keySet()) {
				CharacterData character = characterDataList_.get(key);
				CharacterMgr.sharedCharacterMgr().loadCharacter(character);
			}
			
		// Main Formation
			for (int i = 0; i < formationList_.size(); i++) {
				int characterID = formationList_.get(i);
				CharacterMgr.sharedCharacterMgr().setFormation(characterID);
			}
			
		// Money
			InventoryMgr.sharedInventoryMgr().resetAll();
			InventoryMgr.sharedInventoryMgr().setMoney(money_);
			
		// itemInstanceList_
			for (Integer key : itemInstanceList_.keySet()) {
				ItemInstance item = itemInstanceList_.get(key);
				InventoryMgr.sharedInventoryMgr().loadItem(item);
			}
			
		// ShopMgr
			int size = shopItemTypeList_.size();
			ShopMgr.sharedShopMgr().clear();
			for (int i = 0; i < size; i++) {
				int type = shopItemTypeList_.get(i);
				int id = shopItemIDList_.get(i);
				BaseItemObject item = null;
				// Type codes pick the data table: 0 means weapon, 1 means armor, and any other
				// value means general item data.
				if (type == 0) {
					item = GameDataControl.sharedGameDataControl().getWeaponData(id);
				} else if (type == 1) {
					item = GameDataControl.sharedGameDataControl().getArmorData(id);
				} else {
					item = GameDataControl.sharedGameDataControl().getItemData(id);
				}
				// Shop items are added in their stored order.
				ShopMgr.sharedShopMgr().addShopItem(item);
			}
	}
	
	public boolean getHaveSave() {
		return haveSave_;
	}
	
	public void setName(String name) {
		name_ = name;
	}
	
	public String getName() {
		return name_;
	}
	
	public long getTime() {
		return gameTime_;
	}
	
	/**
	 * True after saveGame or resetSave until the next saveFile or loadFile.
	 */
	public boolean getIsDirty() {
		return isDirty_;
	}
	
}
