/*
 * Holds a player character's combat state and drives its `PlayerLayer`: stats, targeting, attacks,
 * skills, cooldowns and death. The constructor creates the layer before `resetLogic`, because
 * `resetLogic` finishes by asking the layer to retime its attack clip. Attacks run in a loop:
 * `doAttack` starts the layer's attack clip, and the clip's end calls `doAttackCallback`, which
 * deals damage and either calls `super.doAttack()` to continue or stands down. Skills run as
 * `useSkill`, then the layer's sequence, then `runSkill` and finally `useSkillCallback`. Cooldowns
 * are kept in `cooldownList_`, keyed by skill ID, and are counted down by
 * `updateSkillCooldownTime`.
 */
package com.fenbenia.coregame.logic;

import com.fenbenia.coregame.AnimationMgr;
import com.fenbenia.coregame.AppDef;
import com.fenbenia.coregame.CharacterData;
import com.fenbenia.coregame.CharacterMgr;
import com.fenbenia.coregame.GameControl;
import com.fenbenia.coregame.InventoryMgr;
import com.fenbenia.coregame.ItemInstance;
import com.fenbenia.coregame.SkillMgr;
import com.fenbenia.coregame.setting.ArmorData;
import com.fenbenia.coregame.setting.CharacterSettingData;
import com.fenbenia.coregame.setting.GameDataControl;
import com.fenbenia.coregame.setting.ItemData;
import com.fenbenia.coregame.setting.SkillCharacterSetting;
import com.fenbenia.coregame.setting.SkillEffectData;
import com.fenbenia.coregame.setting.SkillSettingData;
import com.fenbenia.coregame.setting.WeaponData;
import com.fenbenia.framework.drawengine.baseobject.CDEAnimation;
import com.fenbenia.framework.utility.function.MathTool;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;

public class PlayerLogic extends CharacterLogic {
	
	protected int positionIndex_;
	/**
	 * Holds only skills still cooling down; a missing key means the skill is ready.
	 */
	protected HashMap<Integer, SkillCooldownObject> cooldownList_;
	
	public PlayerLogic(int PlayerID, int PositionIndex) {
		positionIndex_ = PositionIndex;
		cooldownList_ = new HashMap<Integer, SkillCooldownObject>();
		isPlayer_ = true;
		id_ = PlayerID;
		layer_ = new PlayerLayer(this);
		// A random point is picked inside `GameControl.playerStartRange` by adding a random offset
		// within its width and height to its origin.
		float x = MathTool.getRandom((int)(GameControl.playerStartRange.size.width)) + GameControl.playerStartRange.origin.x;
		float y = MathTool.getRandom((int)(GameControl.playerStartRange.size.height)) + GameControl.playerStartRange.origin.y;
		// The character starts 0.7 screen widths to the left of its target point, so it has to
		// walk in to `targetPos_`.
		setPosition(x - CCDirector.sharedDirector().getWidth() * 0.7f, y);
		targetPos_ = CGPoint.make(x, y);
		resetLogic();
	}
	
	protected void resetLogic() {
		CharacterData characterData = CharacterMgr.sharedCharacterMgr().getCharacter(getID());
		CharacterSettingData data = GameDataControl.sharedGameDataControl().getCharacterData(getID());
		
		int level = characterData.getLevel();
		troopType_ = data.getCharacterClass();
		// Base stats come from the character's settings at its current level. Speed is scaled by
		// `AppDef.DEFAULT_SPEED`, and HP starts full.
		attribute_.addAttribute(AttributeData.AttributeType.ATTRI_SPEED, data.getSpeed(level) * AppDef.DEFAULT_SPEED);
		attribute_.addAttribute(AttributeData.AttributeType.ATTRI_ATTACKSPEED, data.getAttackSpeed(level));
		attribute_.addAttribute(AttributeData.AttributeType.ATTRI_ATTACK, data.getAttack(level));
		attribute_.addAttribute(AttributeData.AttributeType.ATTRI_DEFENSE, data.getDefense(level));
		attribute_.addAttribute(AttributeData.AttributeType.ATTRI_MAXHP, data.getHP(level));
		curHP_ = data.getHP(level);
		
		// equip weapon
		int weapon = characterData.getWeapon();
		// -1 means no weapon is equipped. The weapon's value is added as an attack effect, and
		// armor below is handled the same way for defense.
		if (weapon != -1) {
			ItemInstance itemInstance = InventoryMgr.sharedInventoryMgr().getItemInstance(weapon);
			WeaponData weapondata = GameDataControl.sharedGameDataControl().getWeaponData(itemInstance.getBaseItemObject().getID());
			if (weapondata != null) {
				attribute_.addAttributeEffect(AttributeData.AttributeType.ATTRI_ATTACK, weapondata.getValue(), 
						0, false, -1.0f);
			}
		}		
		
		// equip armor
		int armor = characterData.getArmor();
		if (armor != -1) {
			ItemInstance itemInstance = InventoryMgr.sharedInventoryMgr().getItemInstance(armor);
			ArmorData armordata = GameDataControl.sharedGameDataControl().getArmorData(itemInstance.getBaseItemObject().getID());
			if (armordata != null) {
				attribute_.addAttributeEffect(AttributeData.AttributeType.ATTRI_DEFENSE, armordata.getValue(), 
						0, false, -1.0f);
			}
		}
		
		// equip items (check passive skills)
		for (int i = 0; i < AppDef.EQUIP_ITEM_SLOT_COUNT; i++) {
			int item = characterData.getItem(i);
			// Item slots count as filled only when their value is above 0. The item's effect ID is
			// used as a skill list, and each skill's effects are run with skill list 0, skill 0
			// and a null target.
			if (item > 0) {
				ItemInstance itemInstance = InventoryMgr.sharedInventoryMgr().getItemInstance(item);
				ItemData itemdata = GameDataControl.sharedGameDataControl().getItemData(itemInstance.getBaseItemObject().getID());
				if (itemdata != null) {
					int skillListID = itemdata.getEffectID();
					HashMap<Integer, SkillCharacterSetting> map = GameDataControl.sharedGameDataControl().getSkillCharacterSetting(skillListID);
					for (Integer skillID : map.keySet()) {
						SkillSettingData skillData = GameDataControl.sharedGameDataControl().getSkillSettingData(skillID);
						for(int j = 0; j < skillData.getEffectDataSize(); j++) {
							SkillEffectData effectData = skillData.getEffectData(j);
							SkillMgr.sharedSkillMgr().runSkillEffect(0, 0, effectData, this, null);
						}
					}
				}
			}
		}
		
		// A negative attack range marks a ranged character, as `updateLogicMovement` and
		// `doAttackCallback` test. The stand offset uses the detect range as its x.
		checkAttackRange_ = data.getAttackRange();
		attackRange_ = data.getAttackRange();
		detectRange_ = data.getDetectRange();
		targetStandOffset_ = CGPoint.ccp(detectRange_, 0.0f);
		
		// run passive skills
		if (!AppDef.DEBUG_NO_PASSIVE_SKILL) {
			for (int i = 0; i < characterData.getSkillListSize(); i++) { // run passive skills
				int skillID = characterData.getSkill(i);
				SkillSettingData skillData = GameDataControl.sharedGameDataControl().getSkillSettingData(skillID);
				// Only non-active skills are applied here, with this character as both user and
				// target. Active skills wait for `useSkill`.
				if (skillData.getIsActiveSkill() == false) {
					for(int j = 0; j < skillData.getEffectDataSize(); j++) {
						SkillEffectData effectData = skillData.getEffectData(j);
						SkillMgr.sharedSkillMgr().runSkillEffect(data.getSkillListID(), skillID, effectData, this, this);
					}
				}
			}
		}
		
		// This must come last so that the attack clip is timed from the attack speed after all
		// equipment and passive effects are applied.
		layer_.updateAttackAnimation();
	}
	
	public int getPositionIndex() {
		return positionIndex_;
	}
	
	public ArrayList<Integer> getAttackEffectID() {
		CharacterSettingData data = GameDataControl.sharedGameDataControl().getCharacterData(id_);
		return data.getEffectAnimation();
	}
	
	public void setSelected(boolean IsSelected) {
		((PlayerLayer) layer_).setSelected(IsSelected);
	}

	@Override
	public boolean updateLogicMovement(float dt) {
		// Idle non-clerics with no target pick the nearest enemy within twice their attack range.
		// Ranged characters have a negative range, so they use twice the detect range instead; for
		// example, detect 150 gives 300.
		if (getTroopType() != AppDef.TroopType.Troop_Cleric
				&& targetLogic_ == null
				&& state_ == ObjectState.Idle) { // update enemy automaticly
			float distance = getAttackRange() * 2.0f;
			if (distance < 0.0f) { // ranger
				distance = getDetectRange() * 2.0f; // detect range
			}
			EnemyLogic enemyLogic = MainGameLogic.sharedMainGameLogic().getNearestEnemy(this, distance);
			// In the tutorial, only an enemy that has already lost HP is targeted. Otherwise the
			// result is set as the target even when it is null.
			if (MainGameLogic.sharedMainGameLogic().isTutorial_) {
				if (enemyLogic != null && enemyLogic.getCurHP() != enemyLogic.getMaxHP()) {
					setTarget(enemyLogic);
				}
			}
			else {
				setTarget(enemyLogic);
			}				
		}
		return super.updateLogicMovement(dt);
	}
	
	@Override
	public void updateNextPendingTarget() {
		// An idle non-cleric that has not been forced onto a target, and has no pending target,
		// queues the first character in its attacker list.
		if (getTroopType() != AppDef.TroopType.Troop_Cleric
				&& isForceTarget_ == false
				&& state_ == ObjectState.Idle 
				&&  pendingTargetLogic_ == null 
				&& attackerList_.size() > 0) { // update enemy automaticly
			CharacterLogic lastLogic = attackerList_.get(0);
			setPendingTarget(lastLogic);
		}
	}
	

	@Override
	public void addAttacker(CharacterLogic Logic) {
		super.addAttacker(Logic);
		// Being attacked may immediately queue the attacker as the next target.
		updateNextPendingTarget();		
	}
	
	@Override
	public void doAttack() {
		super.doAttack();
		// The layer's attack clip calls `doAttackCallback` when it ends, and that callback decides
		// whether to keep attacking.
		layer_.attackAnimation();
	}
	
	@Override
	public void doAttackCallback() {
		if (targetLogic_ != null) {
			CGPoint targetDiff = CGPoint.ccpSub(targetLogic_.getPosition(), pos_);
			float distance = 0.0f;
			// Offsets within 1.0 of zero are treated as a distance of 0.
			if (!CGPoint.ccpFuzzyEqual(targetDiff, CGPoint.zero(), 1.0f)) {
				distance = CGPoint.ccpLength(targetDiff);
			}
			
			if (attackRange_ < 0.0f) { // Ranger
				// Clerics heal their target by the computed damage and keep the loop going. Other
				// ranged characters fire a bullet at speed 1200 when a bullet animation exists,
				// and they do not call `super.doAttack()` here.
				if (getTroopType() == AppDef.TroopType.Troop_Cleric) {
					targetLogic_.cure(calcDamage());
					super.doAttack();
				}
				else {
					CharacterSettingData data = GameDataControl.sharedGameDataControl().getCharacterData(id_);
					CDEAnimation animation = AnimationMgr.sharedAnimationMgr().getLongDistanceWeaponAnimation(data.getLongDistanceBulletImage());
					if (animation != null) {
						MainGameLogic.sharedMainGameLogic().createBullet(this, BulletLogic.BulletTargetType.Bullet_Target_Enemy,
								pos_, 1200.0f, getAttack(), targetLogic_, animation, false, true);
					}
				}
				updateAnimationDirection(CGPoint.ccpSub(targetLogic_.getPosition(), pos_));
			}
			else {
				// A melee hit needs the distance to be within the attack range plus the target's
				// detect range. For example, range 40 plus detect 30 reaches a target at distance
				// 65. A target out of reach takes no damage.
				if (distance <= attackRange_ + targetLogic_.getDetectRange()) {
					boolean isAnimationEnd = false;
					targetLogic_.addAttacker(this);
					// A kill, a different pending target or not being ready to attack stops the
					// loop with `stand()`. Otherwise `super.doAttack()` continues it.
					if (targetLogic_.getDamage(calcDamage())) { // target killed by this attack
						isAnimationEnd = true;
						stand();
					}
					else {
						if (pendingTargetLogic_ != null && pendingTargetLogic_ != targetLogic_) {
							isAnimationEnd = true; // attack change target, stop now
							stand();
						}
						else if (!readyForAttack_) {
							isAnimationEnd = true;
							stand();
						}
						else {
							super.doAttack();
						}
					}
					if (isAnimationEnd == false) {
						updateAnimationDirection(CGPoint.ccpSub(targetLogic_.getPosition(), pos_));
					}
				}
			}			
		}
		// This runs on every path, including when there is no target.
		animationEnd();
	}

	@Override
	public void useSkill(int SkillListID, int SkillID) {
		// The IDs are saved first because `runSkill` and `useSkillCallback` are invoked later by
		// the layer with no arguments and read these fields.
		skillListID_ = SkillListID;
		skillID_ = SkillID;
		
		super.useSkill(SkillListID, SkillID);
		layer_.specialSkillAnimation(SkillListID, SkillID);
		
		boolean isCancelCooldown = false;
		// The cancel-cooldown attribute is a percent chance. A roll below it (for example, below
		// 25 for 25) skips putting the skill on cooldown.
		int cancelPercent = (int) attribute_.getResultValue(AttributeData.AttributeType.ATTRI_CANCEL_COOLDOWN);
		if (cancelPercent > 0) {
			int random = MathTool.getRandom(100);
			if (random < cancelPercent) {
				isCancelCooldown = true;
			}
		}
		
		if (isCancelCooldown == false) {
			SkillSettingData data = GameDataControl.sharedGameDataControl().getSkillSettingData(skillID_);
			SkillCooldownObject object = new SkillCooldownObject(skillID_, data.getCooldown());
			// `put` replaces any cooldown already running for this skill ID.
			cooldownList_.put(skillID_, object);
		}		
	}
	
	/**
	 * Called by the layer 0.5 s into the skill sequence, this runs only the effects flagged to run
	 * before the animation. `useSkillCallback` runs the rest, so each effect fires once.
	 */
	public void runSkill() {
		SkillSettingData skillData = GameDataControl.sharedGameDataControl().getSkillSettingData(skillID_);
		for(int i = 0; i < skillData.getEffectDataSize(); i++) {
			SkillEffectData data = skillData.getEffectData(i);
			if (data.getRunBeforeAnimation()) {
				SkillMgr.sharedSkillMgr().runSkillEffect(skillListID_, skillID_, data, this, targetLogic_);
			}
		}		
	}
	
	@Override
	public void useSkillCallback() {
		animationEnd();
		SkillSettingData skillData = GameDataControl.sharedGameDataControl().getSkillSettingData(skillID_);
		for(int i = 0; i < skillData.getEffectDataSize(); i++) {
			SkillEffectData data = skillData.getEffectData(i);
			if (!data.getRunBeforeAnimation()) {
				SkillMgr.sharedSkillMgr().runSkillEffect(skillListID_, skillID_, data, this, targetLogic_);
			}
		}		
	}
	
	@Override
	public void death() {
		super.death();
		// The death clip ends in `deathCallback`, which removes this player from the main game.
		layer_.deathAnimation();
	}
	
	@Override
	public void deathCallback() {
		MainGameLogic.sharedMainGameLogic().removePlayer(this);
	}
	
	@Override
	protected void updateSkillCooldownTime(float dt) {
		// Finished keys are collected and removed after the loop, because removing from a
		// `HashMap` while iterating its `keySet` throws `ConcurrentModificationException`.
		ArrayList<Integer> removeList = new ArrayList<Integer>();
		for (Integer key : cooldownList_.keySet()) {
			SkillCooldownObject object = cooldownList_.get(key);
			if (object.updateCooldown(dt)) {
				removeList.add(key);
			}
		}
		if (removeList.size() > 0) {
			for (Integer key : removeList) {
				cooldownList_.remove(key);
			}
		}
	}
	
	public float getSkillCooldownRate(int SkillID) {
		// The result is 0 when the skill is not cooling down; otherwise it is the fraction
		// remaining. For example, 4 s left of 10 gives 0.4.
		float rate = 0.0f;
		if (cooldownList_.containsKey(SkillID)) {
			SkillCooldownObject object = cooldownList_.get(SkillID);
			rate = object.getRate();
		}
		return rate;
	}
	
	public class SkillCooldownObject {
		protected int skillID_;
		protected float timeLeft_;
		protected float period_;
		public SkillCooldownObject(int SkillID, float TimeLeft) {
			skillID_ = SkillID;
			timeLeft_ = TimeLeft;
			period_ = timeLeft_;
		}
		
		/**
		 * Returns true once time runs out and clamps the remaining time at 0. For example, 0.3
		 * left with dt 0.5 gives -0.2, which is clamped to 0 and returns true.
		 */
		public boolean updateCooldown(float dt) {
			boolean result = false;
			timeLeft_ -= dt;
			if (timeLeft_ <= 0.0f) {
				result = true;
				timeLeft_ = 0.0f;
			}
			return result;
		}
		
		public float getRate() {
			return timeLeft_ / period_;
		}
	}
}
