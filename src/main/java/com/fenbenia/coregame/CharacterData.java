/*
 * Tracks one character's level, experience, equipped weapon, armor and item slots, and two skill
 * lists: allSkillList_ holds every skill gained, and skillList_ holds the subset shown. Level
 * thresholds and skill requirements are read from the GameDataControl singleton whenever a level
 * changes.
 */
package com.fenbenia.coregame;

import com.fenbenia.coregame.setting.CharacterSettingData;
import com.fenbenia.coregame.setting.GameDataControl;
import com.fenbenia.coregame.setting.SettingFunc;
import com.fenbenia.coregame.setting.SkillCharacterSetting;
import com.fenbenia.coregame.setting.SkillSettingData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class CharacterData {
	/**
	 * Experience needed to reach level_ + 1, or 0 once level_ is at AppDef.LEVEL_LIMIT.
	 */
	protected int nextLevelExp_;
	protected int characterID_;
	protected int level_;
	protected int exp_;
	protected int weapon_;
	protected int armor_;
	protected int[] item_;
	protected ArrayList<Integer> skillList_;
	protected ArrayList<Integer> allSkillList_;
	
	/**
	 * characterID_ and level_ are set before updateNextLevelExp runs because it reads both.
	 */
	public CharacterData(int CharacterID, int Level) {
		characterID_ = CharacterID;
		level_ = Level;
		exp_ = 0;
		updateNextLevelExp();
		weapon_ = -1;
		armor_ = -1;
		item_ = new int[AppDef.EQUIP_ITEM_SLOT_COUNT];
		item_[0] = -1;
		item_[1] = -1;
		
		skillList_ = new ArrayList<Integer>();
		allSkillList_ = new ArrayList<Integer>();
	}
	
	/**
	 * Skill lists are copied element by element so the copy shares no list with the source, and
	 * nextLevelExp_ is recomputed from the copied level.
	 */
	public CharacterData(CharacterData Data) {
		characterID_ = Data.getCharacterID();
		level_ = Data.getLevel();
		exp_ = Data.getExp();
		updateNextLevelExp();
		weapon_ = Data.getWeapon();
		armor_ = Data.getArmor();
		item_ = new int[AppDef.EQUIP_ITEM_SLOT_COUNT];
		item_[0] = Data.getItem(0);
		item_[1] = Data.getItem(1);
		
		skillList_ = new ArrayList<Integer>();
		allSkillList_ = new ArrayList<Integer>();
		
		for (Integer value : Data.getSkillList()) {
			skillList_.add(value);
		}
		
		for (Integer value : Data.getAllSkillList()) {
			allSkillList_.add(value);
		}
	}
	
	public CharacterData(int CharacterID, int exp, int Level, int weapon, int armor, int item01, int item02) {
		characterID_ = CharacterID;
		exp_ = exp;
		level_ = Level;
		weapon_ = weapon;
		armor_ = armor;
		item_ = new int[AppDef.EQUIP_ITEM_SLOT_COUNT];
		item_[0] = item01;
		item_[1] = item02;
		skillList_ = new ArrayList<Integer>();
		allSkillList_ = new ArrayList<Integer>();
	}
	
	/**
	 * Gains at most one level per call: at level 3 with exp_ 40 and nextLevelExp_ 100, addExp(80)
	 * reaches 120, so the level becomes 4 and 20 carries over. Returns true only when a level is
	 * gained; at LEVEL_LIMIT the experience is ignored, and leftover experience is dropped when
	 * the cap is reached.
	 */
	public boolean addExp(int Exp) {
		boolean result = false;
		
		if (level_ < AppDef.LEVEL_LIMIT) {
			exp_ += Exp;
			if (exp_ >= nextLevelExp_) {
				level_ += 1;
				if (level_ >= AppDef.LEVEL_LIMIT) {
					exp_ = 0;
				} else {
					exp_ -= nextLevelExp_;
				}
				checkLearnNewSkill();
				updateNextLevelExp();
				result = true;
			}
		}
		
		return result;
	}
	
	/**
	 * Never goes below level 1; both skill lists stay as they are.
	 */
	public void leveldown() {
		if (level_ > 1) {
			level_--;
			exp_ = 0;
			updateNextLevelExp();
		}
	}
	
	protected void updateNextLevelExp() {
		if (level_ < AppDef.LEVEL_LIMIT) {
			CharacterSettingData setting = GameDataControl.sharedGameDataControl().getCharacterData(characterID_);
			nextLevelExp_ = setting.getExp(level_ + 1);
		} else {
			nextLevelExp_ = 0;
		}
	}
	
	/**
	 * Collects skills from the character's skill-list setting whose required level is at most
	 * level_ and that are not yet in allSkillList_. It sorts them with the shared comparator and
	 * appends all of them to allSkillList_, but only the first to skillList_.
	 */
	protected void checkLearnNewSkill() {
		CharacterSettingData setting = GameDataControl.sharedGameDataControl().getCharacterData(characterID_);
		int skillListID = setting.getSkillListID();
		
		//Check the new skill that the character can get
		HashMap<Integer, SkillCharacterSetting> settingList = GameDataControl.sharedGameDataControl().getSkillCharacterSetting(skillListID);
		
		boolean addSkill = false;
		
		ArrayList<SkillCharacterSetting> addSkillList = new ArrayList<SkillCharacterSetting>();
		
		for (SkillCharacterSetting skill : settingList.values()) {
			SkillSettingData skillData = GameDataControl.sharedGameDataControl().getSkillSettingData(skill.getSkillID());
			if (skillData != null && skillData.getLevel() <= level_) {
				// Check is the skill already obtain ?
				if (!allSkillList_.contains(skill.getSkillID())) {
					addSkill = true;
					addSkillList.add(skill);
				}
			}
		}
		
		if (addSkill) {
			Collections.sort(addSkillList, SettingFunc.skillCharacterSettingComperator);
			for (int i = 0; i < addSkillList.size(); ++i) {
				SkillCharacterSetting data = addSkillList.get(i);
				allSkillList_.add(data.getSkillID());
				//check skill list need to update ?
				if (i == 0) {
					skillList_.add(data.getSkillID());
				}
			}
		}
	}
	
	public void changeWeapon(int Weapon) {
		weapon_ = Weapon;
	}
	
	public void changeArmor(int Armor) {
		armor_ = Armor;
	}
	
	public void changeItem(int Slot, int Item) {
		item_[Slot] = Item;
	}
	
	public int getCharacterID() {
		return characterID_;
	}
	
	public int getExp() {
		return exp_;
	}
	
	public int getNextLevelExp() {
		return nextLevelExp_;
	}
	
	public int getLevel() {
		return level_;
	}
	
	public int getWeapon() {
		return weapon_;
	}
	
	public int getArmor() {
		return armor_;
	}
	
	public int getItem(int Index) {
		return item_[Index];
	}
	
	/**
	 * Returns the live list, so changes made by the caller affect this character.
	 */
	public ArrayList<Integer> getAllSkillList() {
		return allSkillList_;
	}
	
	public ArrayList<Integer> getSkillList() {
		return skillList_;
	}
	
	public int getSkillListSize() {
		return skillList_.size();
	}
	
	public int getSkill(int Index) {
		return skillList_.get(Index);
	}
	
	public int getAllSkillListSize() {
		return allSkillList_.size();
	}
	
	public int getAllSkill(int Index) {
		return allSkillList_.get(Index);
	}
	
	public void setSkill(int Index, int SkillID) {
		skillList_.set(Index, SkillID);
	}
	
	public void addSkill(int SkillID) {
		allSkillList_.add(SkillID);
	}
	
	/**
	 * Walks allSkillList_ in order and keeps a skill only while skillList_'s size is at most that
	 * skill's group index. If the first two skills both map to group 0, the first is kept at size
	 * 0 and the second is dropped at size 1, so the result depends on the order of allSkillList_.
	 */
	public void updateSkillList() {
		//Populate which skill will be shown in formation
		skillList_.clear();
		
		for (int i = 0; i < allSkillList_.size(); ++i) {
			int skillID = allSkillList_.get(i);
			
			SkillSettingData skillData = GameDataControl.sharedGameDataControl().getSkillSettingData(skillID);
			
			int order = SettingFunc.getSkillGroupByLevel(skillData.getLevel());
			if (skillList_.size() <= order) {
				skillList_.add(skillID);
			}
		}
	}
	
	/**
	 * Both load methods append without duplicate or level checks.
	 */
	public void loadSkill(int SkillID) {
		skillList_.add(SkillID);
	}
	
	public void loadAllSkill(int SkillID) {
		allSkillList_.add(SkillID);
	}
}
