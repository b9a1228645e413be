/*
 * Holds the static settings of one enemy type: fixed stats set in the constructor, with speed and
 * both ranges multiplied by GameControl.pixelRate and the sound given as an ordinal into
 * SoundMgr.SoundEffect, plus effect animation IDs appended later. Unlike the character data, it
 * keeps a single stat set with no per-level rows.
 */
package com.fenbenia.coregame.setting;

import com.fenbenia.coregame.GameControl;
import com.fenbenia.coregame.SoundMgr;

import java.util.ArrayList;

public class EnemyData {
	protected int enemyID_;
	protected String name_;
	protected String imagePrefix_;
	protected float hp_;
	protected float attack_;
	protected float attackSpeed_;
	protected float speed_;
	protected int skillListID_;
	protected float attackRange_;
	protected float detectRange_;
	
	protected SoundMgr.SoundEffect soundEffectID_;
	
	protected String longDistanceBulletImage_;
	protected int longDistanceBulletImageFrameCount_;
	
	protected ArrayList<Integer> effectAnimationIDList_;
	
	/**
	 * The parameter order puts Attack before HP; swapping them at a call site would still compile
	 * and exchange the two stats.
	 */
	public EnemyData(int EnemyID, String Name, String ImagePrefix,
			float Attack, float HP, float AttackSpeed, float Speed,
			int SkillListID, float AttackRange, float DetectRange,
			int SoundEffectID, String LongDistanceBulletImage, int LongDistanceBulletImageFrameCount) {
		enemyID_ = EnemyID;
		name_ = Name;
		imagePrefix_ = ImagePrefix;
		hp_ = HP;
		attack_ = Attack;
		attackSpeed_ = AttackSpeed;
		// Attack and attack speed stay unscaled; e.g. a Speed of 2 with a pixel rate of 1.5 is
		// stored as 3.
		speed_ = GameControl.pixelRate * Speed;
		skillListID_ = SkillListID;
		attackRange_ = GameControl.pixelRate * AttackRange;
		detectRange_ = GameControl.pixelRate * DetectRange;
		// An SoundEffectID outside the enum's ordinal range throws ArrayIndexOutOfBoundsException
		// here.
		soundEffectID_ = SoundMgr.SoundEffect.values()[SoundEffectID];
		longDistanceBulletImage_ = LongDistanceBulletImage;
		longDistanceBulletImageFrameCount_ = LongDistanceBulletImageFrameCount;
		
		effectAnimationIDList_ = new ArrayList<Integer>();
	}
	
	public int getEnemyID() {
		return enemyID_;
	}
	
	public String getName() {
		return name_;
	}
	
	public String getImagePrefix() {
		return imagePrefix_;
	}
	
	public float getHP() {
		return hp_;
	}
	
	public float getAttack() {
		return attack_;
	}
	
	public float getAttackSpeed() {
		return attackSpeed_;
	}
	
	public float getSpeed() {
		return speed_;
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
	
	public SoundMgr.SoundEffect getSoundEffectID() {
		return soundEffectID_;
	}
	
	public String getLongDistanceBulletImage() {
		return longDistanceBulletImage_;
	}
	
	public int getLongDistanceBulletImageFrameCount() {
		return longDistanceBulletImageFrameCount_;
	}
	
	public void addEffectAnimaion(int EffectAnimationID) {
		effectAnimationIDList_.add(EffectAnimationID);
	}
	
	public int getEffectAnimationCount() {
		return effectAnimationIDList_.size();
	}
	
	/**
	 * Returns the internal list itself, so changes by the caller alter this enemy's setting.
	 */
	public ArrayList<Integer> getEffectAnimation() {
		return effectAnimationIDList_;
	}
}
