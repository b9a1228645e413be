/*
 * Holds the static settings of one playable character: fixed attributes set once in the
 * constructor, plus per-level stats and effect animation IDs appended afterward. Ranges and speeds
 * are stored already multiplied by GameControl.pixelRate, and the class and sound fields are
 * turned from int ordinals into enum constants at construction. Level stats keep the order of
 * addLevelData calls, so the first call describes level 1 and every getter taking a Level reads
 * entry Level - 1.
 */
package com.fenbenia.coregame.setting;

import com.fenbenia.coregame.AppDef;
import com.fenbenia.coregame.GameControl;
import com.fenbenia.coregame.SoundMgr;

import java.util.ArrayList;

public class CharacterSettingData {
	protected int characterID_;
	protected String name_;
	protected String imagePrefix_;
	protected int stageForOpen_;
	protected int mapForOpen_;
	protected int price_;
	protected int country_;
	protected AppDef.TroopType class_;
	protected String icon_;
	protected int skillListID_;
	protected float attackRange_;
	protected float detectRange_;
	protected int descID_;
	
	protected String longDistanceBulletImage_;
	protected int longDistanceBulletImageFrameCount_;
	
	protected SoundMgr.SoundEffect soundEffectID_;
	
	protected int defaultWeapon_;
	protected int defaultArmor_;
	protected int defaultItem01_;
	protected int defaultItem02_;
	
	protected int hireLevel_;
	
	/**
	 * One row of stats for a single level; as an inner class, each instance is tied to its owning
	 * CharacterSettingData.
	 */
	public class LevelData {
		protected float hp_;
		protected float attack_;
		protected float defense_;
		protected float attackSpeed_;
		protected float speed_;
		protected int exp_;
		
		public LevelData(float HP, float Attack, float Defense, float AttackSpeed, float Speed, int Exp) {
			hp_ = HP;
			attack_= Attack;
			defense_= Defense;
			attackSpeed_= AttackSpeed;
			// Only speed is scaled by GameControl.pixelRate; HP, attack, defense and attack speed
			// are stored as given.
			speed_= GameControl.pixelRate * Speed;
			exp_= Exp;
		}
		public float getHP() {
			return hp_;
		}
		public float getAttack() {
			return attack_;
		}
		public float getDefense() {
			return defense_;
		}
		public float getAttackSpeed() {
			return attackSpeed_;
		}
		public float getSpeed() {
			return speed_;
		}
		public int getExp() {
			return exp_;
		}
	}
	
	protected ArrayList<LevelData> levelDataList_;
	protected ArrayList<Integer> effectAnimationIDList_;
	
	public CharacterSettingData(int CharacterID, String Name, String ImagePrefix, int StageForOpen, int MapForOpen, int Price, int Country,
			int Class, String Icon, int SkillListID, float AttackRange, float DetectRange,
			int DefaultWeapon, int DefaultArmor, int DefaultItem01, int DefaultItem02, int SoundEffectID, int HireLevel, int DescID, String LongDistanceBulletImage, int LongDistanceBulletImageFrameCount) {
		characterID_ = CharacterID;
		name_ = Name;
		imagePrefix_ = ImagePrefix;
		stageForOpen_ = StageForOpen;
		mapForOpen_ = MapForOpen;
		price_ = Price;
		country_ = Country;
		// Class is an ordinal into AppDef.TroopType; a value outside 0 to values().length - 1
		// throws ArrayIndexOutOfBoundsException here.
		class_ = AppDef.TroopType.values()[Class];
		icon_ = Icon;
		skillListID_ = SkillListID;
		// Both ranges are scaled by GameControl.pixelRate, e.g. a range of 100 with a rate of 1.5
		// is stored as 150.
		attackRange_ = GameControl.pixelRate * AttackRange;
		detectRange_ = GameControl.pixelRate * DetectRange;
		defaultWeapon_ = DefaultWeapon;
		defaultArmor_ = DefaultArmor;
		defaultItem01_ = DefaultItem01;
		defaultItem02_ = DefaultItem02;
		hireLevel_ = HireLevel;
		descID_ = DescID;
		longDistanceBulletImage_ = LongDistanceBulletImage;
		longDistanceBulletImageFrameCount_ = LongDistanceBulletImageFrameCount;

		// Same ordinal rule as Class: SoundEffectID indexes SoundMgr.SoundEffect.values() and must
		// be in range.
		soundEffectID_ = SoundMgr.SoundEffect.values()[SoundEffectID];
		
		// Both lists start empty, so getters that take a Level fail until enough addLevelData
		// calls have been made.
		levelDataList_ = new ArrayList<LevelData>();
		effectAnimationIDList_ = new ArrayList<Integer>();
	}
	
	/**
	 * Appends the next level; calls must come in level order since position alone decides which
	 * level a row is.
	 */
	public void addLevelData(float HP, float Attack, float Defense, float AttackSpeed, float Speed, int Exp) {
		LevelData data = new LevelData(HP, Attack, Defense, AttackSpeed, Speed, Exp);
		levelDataList_.add(data);
	}
	
	public void addEffectAnimation(int EffectAnimationID) {
		effectAnimationIDList_.add(EffectAnimationID);
	}
	
	public int getCharacterID() {
		return characterID_;
	}
	
	public String getName() {
		return name_;
	}
	
	public String getImagePrefix() {
		return imagePrefix_;
	}
	
	public int getStageForOpen() {
		return stageForOpen_;
	}
	
	public int getMapForOpen() {
		return mapForOpen_;
	}
	
	public int getPrice() {
		return price_;
	}
	
	public int getCountry() {
		return country_;
	}
	
	public AppDef.TroopType getCharacterClass() {
		return class_;
	}
	
	public String getIcon() {
		return icon_;
	}
	
	public int getSkillListID() {
		return skillListID_;
	}
	
	public float getAttackRange() {
		return attackRange_;
	}
	
	public float getDetectRange() {
		return detectRange_;
	}
	
	/**
	 * Level is 1-based: Level 1 reads index 0, and Level 0 or a level above the number added
	 * throws IndexOutOfBoundsException.
	 */
	public float getHP(int Level) {
		return levelDataList_.get(Level - 1).getHP();
	}
	
	public float getAttack(int Level) {
		return levelDataList_.get(Level - 1).getAttack();
	}
	
	public float getDefense(int Level) {
		return levelDataList_.get(Level - 1).getDefense();
	}
	
	public float getAttackSpeed(int Level) {
		return levelDataList_.get(Level - 1).getAttackSpeed();
	}
	
	public float getSpeed(int Level) {
		return levelDataList_.get(Level - 1).getSpeed();
	}
	
	public int getExp(int Level) {
		return levelDataList_.get(Level - 1).getExp();
	}
	
	public int getDefaultWeapon() {
		return defaultWeapon_;
	}
	
	public int getDefaultArmor() {
		return defaultArmor_;
	}
	
	public int getDefaultItem01() {
		return defaultItem01_;
	}
	
	public int getDefaultItem02() {
		return defaultItem02_;
	}
	
	public int getHireLevel() {
		return hireLevel_;
	}
	
	public int getDescID() {
		return descID_;
	}
	
	public int getEffectAnimationCount() {
		return effectAnimationIDList_.size();
	}
	
	/**
	 * Returns the internal list itself, so a caller that modifies it changes this setting.
	 */
	public ArrayList<Integer> getEffectAnimation() {
		return effectAnimationIDList_;
	}
	
	public String getLongDistanceBulletImage() {
		return longDistanceBulletImage_;
	}
	
	public int getLongDistanceBulletImageFrameCount() {
		return longDistanceBulletImageFrameCount_;
	}
	
	public SoundMgr.SoundEffect getSoundEffectID() {
		return soundEffectID_;
	}
}
