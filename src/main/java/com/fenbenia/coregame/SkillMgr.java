/*
 * Picks the characters a skill effect applies to, then applies the effect to each one, using a
 * single shared instance. runSkillEffect turns the effect's ActionTargetType into a target list
 * and an optional target position, then calls execSkillEffect once per target. execSkillEffect
 * first swaps in any per-attacker override from skillEffectModify_. It then runs the effect type's
 * case, plays the defender-side animations, and finally re-enters runSkillEffect for any extra
 * effect registered in skillEffectExtra_. Both maps use "attackerID_effectID" keys and keep their
 * entries until reset, and targetCounter_ numbers the targets within one run.
 */
package com.fenbenia.coregame;

import com.fenbenia.coregame.AppDef.ActionTargetType;
import com.fenbenia.coregame.logic.AttributeData.AttributeType;
import com.fenbenia.coregame.logic.CharacterLogic;
import com.fenbenia.coregame.logic.MainGameLogic;
import com.fenbenia.coregame.setting.EffectAnimationSetting;
import com.fenbenia.coregame.setting.GameDataControl;
import com.fenbenia.coregame.setting.SkillEffectData;
import com.fenbenia.framework.drawengine.baseobject.CDEAnimation;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2d.types.CGPoint;

public class SkillMgr {
	/**
	 * Codes matched against getSkillEffectType() in execSkillEffect's switch; EFFECT_NO has no
	 * case of its own and reaches default, which does nothing.
	 */
	public static final int EFFECT_NO = 0;
	public static final int EFFECT_ATTACK = 1;
	public static final int EFFECT_ATTACK_PERCENT = 2;
	public static final int EFFECT_DEFENSE = 3;
	public static final int EFFECT_DEFENSE_PERCENT = 4;
	public static final int EFFECT_ASPEED = 5;
	public static final int EFFECT_ASPEED_PERCENT = 6;
	public static final int EFFECT_SPEED = 7;
	public static final int EFFECT_SPEED_PERCENT = 8;
	public static final int EFFECT_CURE = 9;
	public static final int EFFECT_CURE_PERCENT = 10;
	public static final int EFFECT_COOLDOWN = 11;
	public static final int EFFECT_COOLDOWN_PERCENT = 12;
	public static final int EFFECT_DOT = 13;
	public static final int EFFECT_DOT_PERCENT = 14;
	public static final int EFFECT_CURE_EFFECT = 15;
	public static final int EFFECT_CURE_EFFECT_PERCENT = 16;
	public static final int EFFECT_CURE_BY_ATTACK = 17;
	public static final int EFFECT_DAMAGE = 18;
	public static final int EFFECT_DAMAGE_PERCENT = 19;
	public static final int EFFECT_STUN = 20;
	public static final int EFFECT_CONFUSE = 21;
	public static final int EFFECT_TELEPORT = 22;
	public static final int EFFECT_PROVOKE = 23;
	public static final int EFFECT_ATTACK_RANDOM_EFFECT = 24;
	public static final int EFFECT_DELAY_EFFECT = 25;
	public static final int EFFECT_MODIFY_EFFECT = 26;
	public static final int EFFECT_ATTACK_TARGET = 27;
	public static final int EFFECT_SUMMON = 28;
	public static final int EFFECT_MOVE_AWAY = 29;
	public static final int EFFECT_CANCEL_COOLDOWN = 30;
	public static final int EFFECT_AVOID_RATE = 31;
	public static final int EFFECT_MONEY_RATE = 32;
	public static final int EFFECT_EXP_RATE = 33;
	public static final int EFFECT_REPLACE_EFFECT = 34;
	public static final int EFFECT_CHANGE_TARGET = 35;
	public static final int EFFECT_AREA_EFFECT = 36;
	public static final int EFFECT_EXTRA_EFFECT = 37;
	
	private static SkillMgr _sharedSkillMgr;
	/**
	 * Created on first call; synchronized so two threads calling at once still end up with one
	 * shared instance.
	 */
	public synchronized static SkillMgr sharedSkillMgr()
	{
		if (_sharedSkillMgr == null)
		{
			_sharedSkillMgr = new SkillMgr();
		}
		return _sharedSkillMgr; 
	}
	
	/**
	 * 1-based position of the target currently being handled, set back to 0 before each target
	 * loop and raised at the start of every execSkillEffect call.
	 */
	protected int targetCounter_;
	/**
	 * Per-attacker effect overrides, keyed "attackerID_effectID"; for example, attacker 7 and
	 * effect 12 give "7_12".
	 */
	protected HashMap<String, SkillEffectData> skillEffectModify_;
	/**
	 * Effects to run after a given effect of a given attacker, keyed the same way as
	 * skillEffectModify_.
	 */
	protected HashMap<String, SkillEffectData> skillEffectExtra_;
	
	public SkillMgr()
	{
		targetCounter_ = 0;
		skillEffectModify_ = new HashMap<String, SkillEffectData>();
		skillEffectExtra_ = new HashMap<String, SkillEffectData>();
	}
	
	/**
	 * Overrides and extra effects otherwise outlive every run, so this is the only place they are
	 * dropped.
	 */
	public void reset()
	{
		targetCounter_ = 0;
		skillEffectModify_.clear();
		skillEffectExtra_.clear();
	}
	
	/**
	 * Returns false only when a random-target or surround-target case finds no one; every other
	 * case returns true, even with an empty list. The list-based cases (all or surround teammates
	 * and opponents) leave targetPosition null, and that null is what teleport, delayed and area
	 * effects receive.
	 */
	public boolean runSkillEffect(int SkillListID, int SkillID, 
			SkillEffectData SkillEffect,
			CharacterLogic Attacker,
			CharacterLogic Defender)
	{
		CGPoint targetPosition = null;
		ArrayList<CharacterLogic> targetList = new ArrayList<CharacterLogic>();
		if (SkillEffect.getActionTargetType() == ActionTargetType.Target_Self)
		{
			targetList.add(Attacker);
			targetPosition = Attacker.getPosition();
		}
		else if (SkillEffect.getActionTargetType() == ActionTargetType.Target_One_Teammate)
		{
			// With no chosen teammate, the effect falls back to the attacker.
			if (Defender == null)
			{
				targetList.add(Attacker);
				targetPosition = Attacker.getPosition();
			}
			else
			{
				targetList.add(Defender);
				targetPosition = Defender.getPosition();
			}
		}
		else if (SkillEffect.getActionTargetType() == ActionTargetType.Target_All_Teammates)
		{
			// Teammates are the attacker's own side: the player list for a player, the enemy list
			// otherwise.
			if (Attacker.getIsPlayer())
			{
				targetList.addAll(MainGameLogic.sharedMainGameLogic().getPlayerList());
			}
			else
			{
				targetList.addAll(MainGameLogic.sharedMainGameLogic().getEnemyList());
			}
		}
		else if (SkillEffect.getActionTargetType() == ActionTargetType.Target_Surround_Teammates)
		{
			// The boolean passed to getSurroundCharacter is true here for teammates and false in
			// the opponent case below, with the effect's parameter passed alongside.
			targetList.addAll(MainGameLogic.sharedMainGameLogic().
					getSurroundCharacter(Attacker, 
							SkillEffect.getActionTargetTypePara(), 
							true));
		}
		else if (SkillEffect.getActionTargetType() == ActionTargetType.Target_One_Opponent)
		{
			// A null Defender leaves the list empty; nothing runs, but the method still returns
			// true.
			if (Defender != null)
			{
				targetList.add(Defender);
				targetPosition = Defender.getPosition();
			}
		}
		else if (SkillEffect.getActionTargetType() == ActionTargetType.Target_All_Opponents)
		{
			if (Attacker.getIsPlayer())
			{
				targetList.addAll(MainGameLogic.sharedMainGameLogic().getEnemyList());
			}
			else
			{
				targetList.addAll(MainGameLogic.sharedMainGameLogic().getPlayerList());
			}
		}
		else if (SkillEffect.getActionTargetType() == ActionTargetType.Target_Surround_Opponents)
		{
			targetList.addAll(MainGameLogic.sharedMainGameLogic().
					getSurroundCharacter(Attacker, 
							SkillEffect.getActionTargetTypePara(), 
							false));
		}
		else if (SkillEffect.getActionTargetType() == ActionTargetType.Target_Front_Opponents)
		{
			targetList.addAll(MainGameLogic.sharedMainGameLogic().
					getFrontCharacter(Attacker, 
							SkillEffect.getActionTargetTypePara(), 
							false));
		}
		else if (SkillEffect.getActionTargetType() == ActionTargetType.Target_Random_Teammate)
		{
			CharacterLogic target = null;
			if (Attacker.getIsPlayer())
			{
				target = MainGameLogic.sharedMainGameLogic().getRandomPlayer();
			}
			else
			{
				target = MainGameLogic.sharedMainGameLogic().getRandomEnemy();
			}
			if (target == null)
			{
				// no target
				return false;
			}
			
			targetList.add(target);
			// The position is pulled back from the target by its detect range, toward the
			// attacker's side, then clipped to the game area; for example, target x=500, range 80,
			// attacker x=200 gives x=420. A teleport effect therefore lands the attacker at range
			// rather than on the target.
			CGPoint position = target.getPosition();
			if (target.getPosition().x > Attacker.getPosition().x)
			{
				position = CGPoint.ccp(position.x - target.getDetectRange(), position.y);
			}
			else
			{
				position = CGPoint.ccp(position.x + target.getDetectRange(), position.y);
			}
			targetPosition = MainGameLogic.sharedMainGameLogic().clipMainGamePosition(position);
		}
		else if (SkillEffect.getActionTargetType() == ActionTargetType.Target_Random_Opponent)
		{
			CharacterLogic target = null;
			if (Attacker.getIsPlayer())
			{
				target = MainGameLogic.sharedMainGameLogic().getRandomEnemy();
			}
			else
			{
				target = MainGameLogic.sharedMainGameLogic().getRandomPlayer();
			}
			if (target == null)
			{
				// no target
				return false;
			}
			
			targetList.add(target);
			CGPoint position = target.getPosition();
			if (target.getPosition().x > Attacker.getPosition().x)
			{
				position = CGPoint.ccp(position.x - target.getDetectRange(), position.y);
			}
			else
			{
				position = CGPoint.ccp(position.x + target.getDetectRange(), position.y);
			}
			targetPosition = MainGameLogic.sharedMainGameLogic().clipMainGamePosition(position);
		}
		else if (SkillEffect.getActionTargetType() == ActionTargetType.Target_Random_Position)
		{
			// The attacker is the only target, so each effect lands on the attacker, with a random
			// on-screen position.
			targetList.add(Attacker);
			targetPosition = MainGameLogic.sharedMainGameLogic().getRandomPositionInScreen();
		}
		else if (SkillEffect.getActionTargetType() == ActionTargetType.Target_Surround_Target_Teammates)
		{
			ArrayList<CharacterLogic> tempList = MainGameLogic.sharedMainGameLogic().
					getSurroundCharacter(Defender, 
							SkillEffect.getActionTargetTypePara(), 
							true);
			// No one around the defender means the effect is dropped and false is returned.
			if (tempList.size() == 0)
			{
				return false;
			}
			targetList.addAll(tempList);
		}
		else if (SkillEffect.getActionTargetType() == ActionTargetType.Target_Surround_Target_Opponents)
		{
			ArrayList<CharacterLogic> tempList = MainGameLogic.sharedMainGameLogic().
					getSurroundCharacter(Defender, 
							SkillEffect.getActionTargetTypePara(), 
							false);
			if (tempList.size() == 0)
			{
				return false;
			}
			targetList.addAll(tempList);
		}
		else if (SkillEffect.getActionTargetType() == ActionTargetType.Target_Opponent_Back)
		{
			// Places the point behind the defender: a defender facing left gets +range, so x=300
			// with range 50 gives 350. The attacker is then turned to face the same way as the
			// defender.
			if (Defender != null && Defender != Attacker)
			{
				CGPoint position = Defender.getPosition();
				if (Defender.getIsFaceLeft())
				{
					position = CGPoint.ccp(position.x + Defender.getDetectRange(), position.y);
				}
				else
				{
					position = CGPoint.ccp(position.x - Defender.getDetectRange(), position.y);
				}
				targetPosition = MainGameLogic.sharedMainGameLogic().clipMainGamePosition(position);
				targetList.add(Defender);
				Attacker.setFaceLeft(Defender.getIsFaceLeft());
			}
		}
		else if (SkillEffect.getActionTargetType() == ActionTargetType.Target_Opponent_Place)
		{
			if (Defender != null && Defender != Attacker)
			{
				CGPoint position = Defender.getPosition();
				if (Defender.getPosition().x > Attacker.getPosition().x)
				{
					position = CGPoint.ccp(position.x - Defender.getDetectRange(), position.y);
				}
				else
				{
					position = CGPoint.ccp(position.x + Defender.getDetectRange(), position.y);
				}
				targetPosition = MainGameLogic.sharedMainGameLogic().clipMainGamePosition(position);
				targetList.add(Defender);
			}
			else
			{
				// for self
				targetPosition = Attacker.getPosition();
				targetList.add(Attacker);
			}
		}
		else if (SkillEffect.getActionTargetType() == ActionTargetType.Target_Random_Opponent_Stand)
		{
			CharacterLogic target = null;
			if (Attacker.getIsPlayer())
			{
				target = MainGameLogic.sharedMainGameLogic().getRandomEnemy();
			}
			else
			{
				target = MainGameLogic.sharedMainGameLogic().getRandomPlayer();
			}
			if (target == null)
			{
				// no target
				return false;
			}
			targetList.add(target);
			// Unlike the other random-opponent case, the position is the target's own, with no
			// detect-range offset, only clipping.
			targetPosition = MainGameLogic.sharedMainGameLogic().clipMainGamePosition(target.getPosition());
		}
		
		// run
		targetCounter_ = 0;
		// targetPosition is the same for every target in the list.
		for (CharacterLogic target : targetList)
		{
			execSkillEffect(SkillListID,
					SkillID,
					SkillEffect, 
					Attacker, 
					target, 
					targetPosition);
		}
		
		return true;
	}
	
	public void runPendingSkillEffect(SkillEffectData SkillEffect,
			CharacterLogic Attacker,
			CharacterLogic Defender,
			CGPoint TargetPosition)
	{
		// One target, counted from 0 as runSkillEffect counts its own.
		targetCounter_ = 0;
		// The list and skill IDs are passed as 0, so defenderEffect and any extra effect look up
		// animations under those IDs.
		execSkillEffect(0, 0, SkillEffect, Attacker, Defender, TargetPosition);
	}
	
	private void execSkillEffect(int SkillListID, int SkillID,
			SkillEffectData OriSkillEffect,
			CharacterLogic Attacker,
			CharacterLogic Defender,
			CGPoint TargetPosition)
	{
		// Raised before the switch, so the first target sees 1, the second 2, and so on.
		targetCounter_++;
		
		// A stored override replaces the whole effect, values and type included, and the original
		// is then not read at all.
		SkillEffectData SkillEffect = updateSkillEffectModify(Attacker, OriSkillEffect);
		switch (SkillEffect.getSkillEffectType())
		{
		case EFFECT_ATTACK:
			// Flat attribute cases pass 10 and false and the percent cases pass 1 and true; in
			// both, value 1 goes second and value 0 goes last.
			Defender.addAttributeEffect(AttributeType.ATTRI_ATTACK, 
					SkillEffect.getSkillEffectValue(1), 
					10, 
					false, 
					SkillEffect.getSkillEffectValue(0));
			break;
		case EFFECT_ATTACK_PERCENT:
			Defender.addAttributeEffect(AttributeType.ATTRI_ATTACK, 
					SkillEffect.getSkillEffectValue(1), 
					1, 
					true, 
					SkillEffect.getSkillEffectValue(0));
			break;
		case EFFECT_DEFENSE:
			Defender.addAttributeEffect(AttributeType.ATTRI_DEFENSE, 
					SkillEffect.getSkillEffectValue(1), 
					10, 
					false,
					SkillEffect.getSkillEffectValue(0));
			break;
		case EFFECT_DEFENSE_PERCENT:
			Defender.addAttributeEffect(AttributeType.ATTRI_DEFENSE, 
					SkillEffect.getSkillEffectValue(1), 
					1, 
					true, 
					SkillEffect.getSkillEffectValue(0));
			break;
		case EFFECT_ASPEED:
			Defender.addAttributeEffect(AttributeType.ATTRI_ATTACKSPEED, 
					SkillEffect.getSkillEffectValue(1), 
					10, 
					false,
					SkillEffect.getSkillEffectValue(0));
			break;
		case EFFECT_ASPEED_PERCENT:
			Defender.addAttributeEffect(AttributeType.ATTRI_ATTACKSPEED, 
					SkillEffect.getSkillEffectValue(1), 
					1, 
					true, 
					SkillEffect.getSkillEffectValue(0));
			break;
		case EFFECT_SPEED:
			Defender.addAttributeEffect(AttributeType.ATTRI_SPEED, 
					SkillEffect.getSkillEffectValue(1), 
					10, 
					false, 
					SkillEffect.getSkillEffectValue(0));
			break;
		case EFFECT_SPEED_PERCENT:
			Defender.addAttributeEffect(AttributeType.ATTRI_SPEED, 
					SkillEffect.getSkillEffectValue(1), 
					1, 
					true, 
					SkillEffect.getSkillEffectValue(0));
			break;
		case EFFECT_CURE:
			// Change kind 2 is used by both cure cases. The percent case scales value 2 by the
			// defender's max HP, so 0.1 with 1000 max HP passes 100.
			Defender.addChangeData(2, 
					(int)SkillEffect.getSkillEffectValue(0), 
					SkillEffect.getSkillEffectValue(1),
					SkillEffect.getSkillEffectValue(2));
			break;
		case EFFECT_CURE_PERCENT:
			Defender.addChangeData(2, 
					(int)SkillEffect.getSkillEffectValue(0), 
					SkillEffect.getSkillEffectValue(1), 
					SkillEffect.getSkillEffectValue(2) * Defender.getMaxHP());
			break;
		case EFFECT_COOLDOWN:
			Defender.addAttributeEffect(AttributeType.ATTRI_SKILL_COOLDOWN, 
					SkillEffect.getSkillEffectValue(1), 
					10, 
					false, 
					SkillEffect.getSkillEffectValue(0));
			break;
		case EFFECT_COOLDOWN_PERCENT:
			Defender.addAttributeEffect(AttributeType.ATTRI_SKILL_COOLDOWN, 
					SkillEffect.getSkillEffectValue(1), 
					1, 
					true, 
					SkillEffect.getSkillEffectValue(0));
			break;
		case EFFECT_DOT:
			// Change kind 1 is used by both DOT cases. The percent case scales value 2 by the
			// attacker's attack, not the defender's, so 0.5 with attack 80 passes 40.
			Defender.addChangeData(1, 
					(int)SkillEffect.getSkillEffectValue(0), 
					SkillEffect.getSkillEffectValue(1), 
					SkillEffect.getSkillEffectValue(2));
			break;
		case EFFECT_DOT_PERCENT:
			Defender.addChangeData(1,
					(int)SkillEffect.getSkillEffectValue(0), 
					SkillEffect.getSkillEffectValue(1), 
					SkillEffect.getSkillEffectValue(2) * Attacker.getAttack());
			break;
		case EFFECT_CURE_EFFECT:
			Defender.addAttributeEffect(AttributeType.ATTRI_CURE_VALUE, 
					SkillEffect.getSkillEffectValue(1), 
					1, 
					false, 
					SkillEffect.getSkillEffectValue(0));
			break;
		case EFFECT_CURE_EFFECT_PERCENT:
			Defender.addAttributeEffect(AttributeType.ATTRI_CURE_RATE, 
					SkillEffect.getSkillEffectValue(1), 
					1, 
					false, 
					SkillEffect.getSkillEffectValue(0));
			break;
		case EFFECT_CURE_BY_ATTACK:
			// Applied at once with no duration: attack 100 and value 0.3 cure 30.
			Defender.cure(Attacker.getAttack() * SkillEffect.getSkillEffectValue(0));
			break;
		case EFFECT_DAMAGE:
			Defender.addAttributeEffect(AttributeType.ATTRI_DAMAGE_RATE, 
					SkillEffect.getSkillEffectValue(1), 
					10, 
					false, 
					SkillEffect.getSkillEffectValue(0));
			break;
		case EFFECT_DAMAGE_PERCENT:
			Defender.addAttributeEffect(AttributeType.ATTRI_DAMAGE_RATE, 
					SkillEffect.getSkillEffectValue(1), 
					1, 
					true,
					SkillEffect.getSkillEffectValue(0));
			break;
		case EFFECT_STUN:
			// The second and third arguments are fixed at 1; only value 0, passed last, comes from
			// the effect.
			Defender.addAttributeEffect(AttributeType.ATTRI_STUN, 
					1, 
					1,
					false, 
					SkillEffect.getSkillEffectValue(0));
			break;
		case EFFECT_CONFUSE:
			Defender.addAttributeEffect(AttributeType.ATTRI_CONFUSE, 
					1,
					1,
					false, 
					SkillEffect.getSkillEffectValue(0));
			break;
		case EFFECT_TELEPORT:
			// Moves the attacker, not the defender, and runs once per target; a null
			// TargetPosition from a list-based target type is passed through unchanged.
			Attacker.setPosition(TargetPosition);
			break;
		case EFFECT_PROVOKE:
			Defender.setTarget(Attacker);
			break;
		case EFFECT_ATTACK_RANDOM_EFFECT:
			// The arguments go in reverse index order: value 2, value 1, value 0.
			Defender.addAttackRandomEffect((int)SkillEffect.getSkillEffectValue(2),
					(int)SkillEffect.getSkillEffectValue(1),
					SkillEffect.getSkillEffectValue(0));
			break;
		case EFFECT_DELAY_EFFECT:
			// Stored on the attacker together with this target and position, so it runs later for
			// the same defender.
			Attacker.addPendingSkillEffect((int)SkillEffect.getSkillEffectValue(1), Defender, TargetPosition, 
					SkillEffect.getSkillEffectValue(0));
			break;
		case EFFECT_MODIFY_EFFECT:
			// Rewrites the effect whose ID is value 0 for this attacker; see updateSkillEffect for
			// how the remaining values are shifted.
			updateSkillEffect(Attacker, SkillEffect, (int)SkillEffect.getSkillEffectValue(0));
			break;
		case EFFECT_ATTACK_TARGET:
			// Damages only the first N targets, where N is value 0, and value 0 <= 0 removes the
			// cap. With value 0 = 2 and three targets, counters 1 and 2 are hit and 3 is skipped;
			// damage is attack × value 1.
			if (targetCounter_ <= SkillEffect.getSkillEffectValue(0) || 
					SkillEffect.getSkillEffectValue(0) <= 0)
			{
				Defender.getDamage(Attacker.getAttack() * SkillEffect.getSkillEffectValue(1));
			}
			break;
		case EFFECT_SUMMON:
			// Only non-player attackers summon. They spawn value 1 copies of ID value 0, and this
			// repeats for each target in the list.
			if (Attacker.getIsPlayer() == false)
			{
				for (int i =0 ;i < (int)SkillEffect.getSkillEffectValue(1); i++)
				{
					MainGameLogic.sharedMainGameLogic().summon((int)SkillEffect.getSkillEffectValue(0));
				}
			}			
			break;
		case EFFECT_MOVE_AWAY:
			// Pushes away from the attacker's position by value 0.
			Defender.pushBack(Attacker.getPosition(), SkillEffect.getSkillEffectValue(0));
			break;
		case EFFECT_CANCEL_COOLDOWN:
			Defender.addAttributeEffect(AttributeType.ATTRI_CANCEL_COOLDOWN, 
					SkillEffect.getSkillEffectValue(1),
					1,
					false, 
					SkillEffect.getSkillEffectValue(0));
			break;
		case EFFECT_AVOID_RATE:
			Defender.addAttributeEffect(AttributeType.ATTRI_AVOID_RATE, 
					SkillEffect.getSkillEffectValue(1),
					1,
					false, 
					SkillEffect.getSkillEffectValue(0));
			break;
		case EFFECT_MONEY_RATE:
			// A game-wide rate rather than a per-defender one, so an all-opponents effect adds it
			// once per opponent.
			MainGameLogic.sharedMainGameLogic().addMoneyRewardRate(SkillEffect.getSkillEffectValue(0));
			break;
		case EFFECT_EXP_RATE:
			// Value 0 goes second here, and -1 replaces the usual last argument.
			Defender.addAttributeEffect(AttributeType.ATTRI_EXP_RATE, 
					SkillEffect.getSkillEffectValue(0),
					1,
					false, 
					-1);
			break;
		case EFFECT_REPLACE_EFFECT:
			// Later runs of effect value 0 by this attacker become effect value 1.
			replaceSkillEffect(Attacker, 
					(int)SkillEffect.getSkillEffectValue(0),
					(int)SkillEffect.getSkillEffectValue(1));
			break;
		case EFFECT_CHANGE_TARGET:
			Attacker.changeRandomTarget();
			break;
		case EFFECT_AREA_EFFECT:
			{
				// Values 0–9 map to start time, duration, delay, radius, count, interval, attack
				// rate and three integer arguments. Damage is attack × value 6, centered on
				// TargetPosition.
				MainGameLogic mainGameLogic = MainGameLogic.sharedMainGameLogic();
				float areaRadius = SkillEffect.getSkillEffectValue(3);
				int areaCount = (int) SkillEffect.getSkillEffectValue(4);
				int areaInterval = (int) SkillEffect.getSkillEffectValue(5);
				float startTime = SkillEffect.getSkillEffectValue(0);
				float duration = SkillEffect.getSkillEffectValue(1);
				float delay = SkillEffect.getSkillEffectValue(2);
				
				float attackRate = SkillEffect.getSkillEffectValue(6);
				mainGameLogic.addAreaEffect(TargetPosition,
						areaRadius,
						areaCount,
						areaInterval,
						startTime, 
						duration, 
						delay, 
						(Attacker.getAttack() * attackRate), 
						(int) SkillEffect.getSkillEffectValue(7),
						(int) SkillEffect.getSkillEffectValue(8),
						(int) SkillEffect.getSkillEffectValue(9));
			}
			break;
		case EFFECT_EXTRA_EFFECT:
			// Registers effect value 1 to run after effect value 0 for this attacker.
			addExtraEffect(Attacker, 
					(int)SkillEffect.getSkillEffectValue(0),
					(int)SkillEffect.getSkillEffectValue(1));
		default:
			break;
		}
		
		// play defender effect
		defenderEffect(SkillListID, SkillID, Defender);	
		
		// run extra(auto) effect
		SkillEffectData ExtraEffect = runExtraEffect(Attacker, SkillEffect.getID());
		if (ExtraEffect != null)
		{
			// Extra effects re-enter runSkillEffect, which resets targetCounter_ to 0, so the
			// outer count is saved and put back after the call. An extra effect whose own extra
			// chain points back to it recurses with no depth limit.
			int savedTargetCounter = targetCounter_;
			runSkillEffect(SkillListID, SkillID, ExtraEffect, Attacker, Defender);
			targetCounter_ = savedTargetCounter;
		}
	}
	
	/**
	 * Returns the stored object itself, so values changed later by updateSkillEffect show up on
	 * the next lookup.
	 */
	protected SkillEffectData updateSkillEffectModify(CharacterLogic Attacker, SkillEffectData OriSkillEffect)
	{
		SkillEffectData SkillEffect = null;
		String key = String.format("%d_%d", Attacker.getID(), OriSkillEffect.getID());
		if (skillEffectModify_.containsKey(key))
		{
			SkillEffect = skillEffectModify_.get(key);
		}
		else
		{
			SkillEffect = OriSkillEffect;
		}
		
		return SkillEffect;
	}
	
	/**
	 * Builds a new SkillEffectData from the stored data for ReplaceEffectID and puts it under the
	 * key, replacing any earlier replacement or modified copy for that attacker and effect.
	 */
	protected void replaceSkillEffect(CharacterLogic Attacker, int SkillEffectID, int ReplaceEffectID)
	{
		String key = String.format("%d_%d", Attacker.getID(), SkillEffectID);
		
		SkillEffectData CloneSkillEffect = GameDataControl.sharedGameDataControl().getSkillEffectData(ReplaceEffectID);
		SkillEffectData mSkillEffect = new SkillEffectData(CloneSkillEffect);
		
		skillEffectModify_.put(key, mSkillEffect);
	}
	
	/**
	 * Reuses the attacker's override for TargetEffectID, or creates and stores one on first use.
	 * Index i of it then gets Ori's value i+1 through modifySkillEffectValue, skipping Ori's value
	 * 0, which holds the target ID. For example, Ori values [12, 5, 3] against a two-value target
	 * pass 5 to index 0 and 3 to index 1.
	 */
	protected void updateSkillEffect(CharacterLogic Attacker, SkillEffectData OriSkillEffect, int TargetEffectID)
	{
		SkillEffectData mSkillEffect = null;
		String key = String.format("%d_%d", Attacker.getID(), TargetEffectID);
		if (skillEffectModify_.containsKey(key))
		{
			mSkillEffect = skillEffectModify_.get(key);
		}
		else
		{
			SkillEffectData CloneSkillEffect = GameDataControl.sharedGameDataControl().getSkillEffectData(TargetEffectID);
			mSkillEffect = new SkillEffectData(CloneSkillEffect);
			skillEffectModify_.put(key, mSkillEffect);
		}
		
		int effectValueSize = mSkillEffect.getSkillEffectValueSize();
		for (int i = 0; i< effectValueSize; i++)
		{
			mSkillEffect.modifySkillEffectValue(i, OriSkillEffect.getSkillEffectValue(i+1));
		}
	}
	
	/**
	 * Plays only the animations whose setting is not an attacker effect, each with its own delay.
	 * A skill with no animation list, or an ID with no setting, plays nothing.
	 */
	protected void defenderEffect(int SkillListID, int SkillID, CharacterLogic Defender)
	{
		HashMap<Integer, CDEAnimation> effectAnimationList = AnimationMgr.sharedAnimationMgr().getSkillEffectAnimation(SkillListID, SkillID);
		if (effectAnimationList == null)
		{
			return;
		}
		
		for (Integer effectAnimationID : effectAnimationList.keySet())
		{
			EffectAnimationSetting setting = GameDataControl.sharedGameDataControl().getEffectAnimation(effectAnimationID);
			if (setting != null && setting.getIsAttackerEffect() == false)
			{
				CDEAnimation effect = effectAnimationList.get(effectAnimationID);
				Defender.runEffectAnimation(effect, setting.getDelayTime());
			}
		}
	}
	
	/**
	 * Holds one extra effect per attacker and effect; a later call for the same pair overwrites
	 * the earlier one.
	 */
	protected void addExtraEffect(CharacterLogic Attacker, int SkillEffectID, int ExtraEffectID)
	{
		String key = String.format("%d_%d", Attacker.getID(), SkillEffectID);
		
		SkillEffectData CloneSkillEffect = GameDataControl.sharedGameDataControl().getSkillEffectData(ExtraEffectID);
		SkillEffectData mSkillEffect = new SkillEffectData(CloneSkillEffect);
		
		skillEffectExtra_.put(key, mSkillEffect);
	}
	
	/**
	 * The entry is not removed, so the extra effect fires every time that effect runs for this
	 * attacker until reset.
	 */
	protected SkillEffectData runExtraEffect(CharacterLogic Attacker, int SkillEffectID)
	{
		String key = String.format("%d_%d", Attacker.getID(), SkillEffectID);
		if (skillEffectExtra_.containsKey(key) == false)
		{
			return null;
		}
		
		return skillEffectExtra_.get(key);
	}
}
