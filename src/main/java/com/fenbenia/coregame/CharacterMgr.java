/*
 * Keeps the player's characters and an ordered formation of character IDs, plus a parallel map and
 * formation used while MainGameLogic's isTutorial_ flag is set. Lookups and formation edits pick
 * the dummy or real collection by that flag on each call, so flipping the flag switches which set
 * is seen without copying anything. New characters get default equipment added to and equipped
 * from InventoryMgr, and starting skills from GameDataControl; loaded characters are copied in as
 * they are.
 */
package com.fenbenia.coregame;

import com.fenbenia.coregame.logic.MainGameLogic;
import com.fenbenia.coregame.setting.ArmorData;
import com.fenbenia.coregame.setting.CharacterSettingData;
import com.fenbenia.coregame.setting.GameDataControl;
import com.fenbenia.coregame.setting.ItemData;
import com.fenbenia.coregame.setting.SettingFunc;
import com.fenbenia.coregame.setting.SkillCharacterSetting;
import com.fenbenia.coregame.setting.SkillSettingData;
import com.fenbenia.coregame.setting.WeaponData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class CharacterMgr {
	private static CharacterMgr _sharedCharacterMgr = null;
	
	protected HashMap<Integer, CharacterData> characterList_ = new HashMap<Integer, CharacterData>();
	protected HashMap<Integer, CharacterData> dummyCharacterList_ = new HashMap<Integer, CharacterData>();
	
	protected ArrayList<Integer> formationList_ = new ArrayList<Integer>();
	protected ArrayList<Integer> dummyFormationList_ = new ArrayList<Integer>();
	
	protected int characterSlot_ = AppDef.DEFAULT_NUM_CHARACTER_SLOT;
	
	public CharacterMgr() {
		
	}
	
	/**
	 * Creation and lookup run inside one lock on the class, so concurrent first calls share a
	 * single instance.
	 */
	public static CharacterMgr sharedCharacterMgr() {
        // Synchronized
        synchronized(CharacterMgr.class) {
            if (_sharedCharacterMgr == null) {
                _sharedCharacterMgr = new CharacterMgr();
            }
            return _sharedCharacterMgr;
        }
    }
	
	/**
	 * Clears all four collections but leaves characterSlot_ as it was set.
	 */
	public void reset() {
		characterList_.clear();
		dummyCharacterList_.clear();
		formationList_.clear();
		dummyFormationList_.clear();
	}
	
	public void setCharacterSlot(int SlotCount) {
		characterSlot_ = SlotCount;
	}
	
	public int getCharacterSlot() {
		return characterSlot_;
	}
	
	public CharacterData getCharacter(int CharacterID) {
		if (MainGameLogic.sharedMainGameLogic().isTutorial_) {
			return dummyCharacterList_.get(CharacterID);
		}
		return characterList_.get(CharacterID);
	}
	
	public HashMap<Integer, CharacterData> getCharacterList() {
		return characterList_;
	}
	
	public ArrayList<Integer> getFormationList() {
		return formationList_;
	}
	
	/**
	 * The duplicate check reads characterList_, the same map the new data is always stored in.
	 */
	public void newCharacter(int CharacterID, int Level) {
		
		if (AppDef.DEBUG_MAX_LEVEL) {
			Level = AppDef.LEVEL_LIMIT;
		}
		
		if (characterList_.get(CharacterID) == null) {
			CharacterData data = new CharacterData(CharacterID, Level);
			characterList_.put(CharacterID, data);
			characterUpdate(data);
			
			//put character into formation
			for (int i = 0; i < characterSlot_; ++i) {
				if (getPositionCharacter(i) == -1) {
					setFormation(CharacterID);
					return;
				}
			}
		}
	}
	
	/**
	 * The duplicate check goes through getCharacter, so it reads whichever map the tutorial flag
	 * selects, while the new data always goes into dummyCharacterList_.
	 */
	public void newDummyCharacter(int CharacterID, int Level) {		
		if (getCharacter(CharacterID) == null) {
			CharacterData data = new CharacterData(CharacterID, Level);
			dummyCharacterList_.put(CharacterID, data);
			characterUpdate(data);
			
			//put character into formation
			for (int i = 0; i < characterSlot_; ++i) {
				if (getPositionCharacter(i) == -1) {
					setFormation(CharacterID);
					return;
				}
			}
		}
	}
	
	/**
	 * Stores a copy keyed by its ID, replacing any existing entry; it does not run characterUpdate
	 * or touch the formation.
	 */
	public void loadCharacter(CharacterData Character) {
		CharacterData data = new CharacterData(Character);
		characterList_.put(Character.getCharacterID(), data);
	}
	
	public void setFormation(int Character) {
		if (MainGameLogic.sharedMainGameLogic().isTutorial_) {
			dummyFormationList_.add(Character);
		} else {
			formationList_.add(Character);
		}
	}
	
	/**
	 * Position is an index: remove(int) drops that entry and shifts later characters forward one
	 * place.
	 */
	public void removeFormationCharacter(int Position) {
		if (MainGameLogic.sharedMainGameLogic().isTutorial_) {
			dummyFormationList_.remove(Position);
		} else {
			formationList_.remove(Position);
		}
	}
	
	/**
	 * Returns -1 when Position is past the end of the selected formation.
	 */
	public int getPositionCharacter(int Position) {
		if (MainGameLogic.sharedMainGameLogic().isTutorial_) {
			if (dummyFormationList_.size() > Position) {
				return dummyFormationList_.get(Position);
			}
		} else {
			if (formationList_.size() > Position) {
				return formationList_.get(Position);
			}
		}
		return -1;
	}
	
	/**
	 * For each default weapon, armor and item ID above 0, the item is added to the inventory. Only
	 * if that succeeds is the newest unique ID read straight away as the instance ID, stored on
	 * the character and marked equipped.
	 */
	private void characterUpdate(CharacterData Character) {
		CharacterSettingData characterData = GameDataControl.sharedGameDataControl().getCharacterData(Character.getCharacterID());
		
		int itemID = characterData.getDefaultWeapon();
		
		if (itemID > 0) {
			WeaponData item = GameDataControl.sharedGameDataControl().getWeaponData(itemID);
			if(InventoryMgr.sharedInventoryMgr().addItem(item)) {			
				int itemInstanceID = InventoryMgr.sharedInventoryMgr().getLastUniqueID();
				Character.changeWeapon(itemInstanceID);
				InventoryMgr.sharedInventoryMgr().equipItem(itemInstanceID);
			}
		}
		
		itemID = characterData.getDefaultArmor();
		if (itemID > 0) {
			ArmorData item = GameDataControl.sharedGameDataControl().getArmorData(itemID);
			if(InventoryMgr.sharedInventoryMgr().addItem(item)) {
				int itemInstanceID = InventoryMgr.sharedInventoryMgr().getLastUniqueID();
				Character.changeArmor(itemInstanceID);
				
				InventoryMgr.sharedInventoryMgr().equipItem(itemInstanceID);
			}
		}
		
		itemID = characterData.getDefaultItem01();
		if (itemID > 0) {			
			ItemData item = GameDataControl.sharedGameDataControl().getItemData(itemID);
			if(InventoryMgr.sharedInventoryMgr().addItem(item)) {
				int itemInstanceID = InventoryMgr.sharedInventoryMgr().getLastUniqueID();
				Character.changeItem(0, itemInstanceID);
				
				InventoryMgr.sharedInventoryMgr().equipItem(itemInstanceID);
			}
		}
		
		itemID = characterData.getDefaultItem02();
		if (itemID > 0) {
			ItemData item = GameDataControl.sharedGameDataControl().getItemData(itemID);
			if(InventoryMgr.sharedInventoryMgr().addItem(item)) {
				int itemInstanceID = InventoryMgr.sharedInventoryMgr().getLastUniqueID();
				Character.changeItem(1, itemInstanceID);
				
				InventoryMgr.sharedInventoryMgr().equipItem(itemInstanceID);
			}
		}
		
		//Load character default skills
		HashMap<Integer, SkillCharacterSetting> skillList = GameDataControl.sharedGameDataControl().getSkillCharacterSetting(characterData.getSkillListID());
				
		// Starting skills are those whose required level is at most the character's level. They
		// are sorted with the shared comparator so allSkillList_ is in that order before
		// updateSkillList picks the ones shown.
		ArrayList<SkillCharacterSetting> tempSkillList = new ArrayList<SkillCharacterSetting>();
		
		for (SkillCharacterSetting skillSetting : skillList.values()) {
			SkillSettingData skillData = GameDataControl.sharedGameDataControl().getSkillSettingData(skillSetting.getSkillID());
			
			if (Character.getLevel() >= skillData.getLevel()) {
				tempSkillList.add(skillSetting);
			}
		}
		
		
		if (tempSkillList.size() > 0) {
			//Sort the skill by the skill level
			Collections.sort(tempSkillList, SettingFunc.skillCharacterSettingComperator);
			
			for (int i = 0; i < tempSkillList.size(); ++i) {
				SkillCharacterSetting skillSetting = tempSkillList.get(i);
				
				Character.addSkill(skillSetting.getSkillID());
			}
			
			Character.updateSkillList();
		}
		
	}
	
	/**
	 * Adds exactly the missing experience, so each real character below the cap gains one level: a
	 * character with exp 30 toward 100 receives 70. Dummy characters are not affected.
	 */
	public void allCharacterLevelup() {
		for (CharacterData data : characterList_.values()) {
			if (data.getLevel() != AppDef.LEVEL_LIMIT) {
				int exp = data.getNextLevelExp() - data.getExp();
				data.addExp(exp);
			}
		}
	}
	
	/**
	 * Lowers each real character by one level, skipping those already at level 1.
	 */
	public void allCharacterLeveldown() {
		for (CharacterData data : characterList_.values()) {
			if (data.getLevel() != 1) {
				data.leveldown();
			}
		}
	}
}
