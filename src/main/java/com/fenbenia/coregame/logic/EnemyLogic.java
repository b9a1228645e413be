/*
 * Enemy behaviour. Each constructor sets the ID, builds an EnemyLayer, places the enemy, then
 * loads stats, a first target and auto skills in resetLogic. Attacks run as a loop: doAttack
 * starts the layer's attack animation, and doAttackCallback, called when it ends, deals damage,
 * fires a bullet or heals, then decides whether to strike again. A new target is first stored as
 * pending and applied by updatePendingTarget only while no animation is running. Skills fire on
 * cooldown from updateLogicMovement, and their effects are split between runSkill and
 * useSkillCallback, both called from the layer's skill sequence.
 */
package com.fenbenia.coregame.logic;

import com.fenbenia.coregame.AnimationMgr;
import com.fenbenia.coregame.AppDef;
import com.fenbenia.coregame.GameControl;
import com.fenbenia.coregame.SkillMgr;
import com.fenbenia.coregame.setting.EnemyData;
import com.fenbenia.coregame.setting.GameDataControl;
import com.fenbenia.coregame.setting.SettingFunc;
import com.fenbenia.coregame.setting.SkillCharacterSetting;
import com.fenbenia.coregame.setting.SkillEffectData;
import com.fenbenia.coregame.setting.SkillSettingData;
import com.fenbenia.framework.drawengine.baseobject.CDEAnimation;
import com.fenbenia.framework.utility.function.MathTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;

public class EnemyLogic extends CharacterLogic 
{
	/**
	 * Holds one entry per skill in this enemy's skill list; filled in resetLogic and ticked in
	 * updateLogicMovement.
	 */
	ArrayList<AutoSkillLogic> autoSkillList_ = new ArrayList<AutoSkillLogic>();
	
	public EnemyLogic(int EnemyID)
	{
		isPlayer_ = false;
		// id_ must be set before the layer is built, because EnemyLayer reads the ID to choose its
		// animations and bar height.
		id_ = EnemyID;
		
		layer_ = new EnemyLayer(this);
		
		//随机选择左侧或右侧出生
		boolean leftOrRight = false;
		// The side is chosen by getRandom(2) returning 0; the X offset is measured outward from
		// the chosen screen edge.
		if(MathTool.getRandom(2) == 0)
			leftOrRight = true;
		
		float x = (float)MathTool.getRandom((int)(GameControl.enemyBornRange.size.width)) + 
				GameControl.enemyBornRange.origin.x;
		float y = (float)MathTool.getRandom((int)(GameControl.enemyBornRange.size.height)) + 
				GameControl.enemyBornRange.origin.y;
		
		float winWidth = CCDirector.sharedDirector().getWidth();
		// Left spawns sit at -x and right ones at winWidth + x. With a born range origin.x of 20,
		// a random value of 30 and an 800 wide window, x is 50, giving -50 or 850.
		CGPoint position = CGPoint.make(leftOrRight ?(-x):(winWidth + x), y);
		
		setPosition(position);
		
		//reset logic
		resetLogic();
	}
	
	public EnemyLogic(int EnemyID, CGPoint Position)
	{
		isPlayer_ = false;
		id_ = EnemyID;
		
		layer_ = new EnemyLayer(this);
		
		setPosition(Position);
		
		//reset logic
		resetLogic();
	}
	
	protected void resetLogic()
	{
		// Attack and both HP values are multiplied by this rate; speed and attack speed are not.
		float abilityRate = MainGameLogic.sharedMainGameLogic().getEndlessAbilityRate();
		
		EnemyData data = GameDataControl.sharedGameDataControl().getEnemyData(getID());
		
		//暂时info的设置
		troopType_ = AppDef.TroopType.Troop_Barbarian;
		attribute_.addAttribute(AttributeData.AttributeType.ATTRI_SPEED, data.getSpeed() * AppDef.DEFAULT_SPEED);
		attribute_.addAttribute(AttributeData.AttributeType.ATTRI_ATTACKSPEED, data.getAttackSpeed());
		attribute_.addAttribute(AttributeData.AttributeType.ATTRI_ATTACK, data.getAttack() * abilityRate);
		attribute_.addAttribute(AttributeData.AttributeType.ATTRI_DEFENSE, 0.0f);
		attribute_.addAttribute(AttributeData.AttributeType.ATTRI_MAXHP, data.getHP() * abilityRate);
		
		// Starts at full health, equal to the scaled maximum.
		curHP_ = data.getHP() * abilityRate;
		
		checkAttackRange_ = data.getAttackRange();
		attackRange_ = data.getAttackRange();
		
		detectRange_ = data.getDetectRange();
		targetStandOffset_ = CGPoint.ccp(detectRange_, 0);
		
		//初始就乱动
		if(attackRange_ > 0.0f)
		{
		    // Only a positive attack range takes a player target straight away; a zero or negative
		    // range sends the enemy to a random screen point instead.
		    setRandomTarget();
		}
		else
		{
			CGPoint randomPosition = MainGameLogic.sharedMainGameLogic().getRandomPositionInScreen();
			setTargetPosition(randomPosition);
		}
		
		// Must run after the attack speed attribute is set, since that value caps the attack
		// animation's length.
		layer_.updateAttackAnimation();
		
		//读取出技能
		int skillListID = data.getSkillListID();
		// A skill list ID of 0 or below means the enemy has no auto skills.
		if(skillListID > 0)
		{
			HashMap<Integer, SkillCharacterSetting> skillCharacterSetting = 
			GameDataControl.sharedGameDataControl().getSkillCharacterSetting(skillListID);
			
            Iterator it = skillCharacterSetting.keySet().iterator();
	    	while(it.hasNext())
	    	{
	    		int skillID = (Integer)it.next();
	    		
	    		SkillSettingData skillData = GameDataControl.sharedGameDataControl().
	    		                             getSkillSettingData(skillID);
	    		// Each skill gets its own timer, using the cooldown from its setting data.
	    		AutoSkillLogic skillLogic = new AutoSkillLogic(skillListID, skillID, skillData.getCooldown());
	    		autoSkillList_.add(skillLogic);
	    	}
		}
	}
	
	public ArrayList<Integer> getAttackEffectID()
	{
		 // Read from the data table on every call.
		 EnemyData data = GameDataControl.sharedGameDataControl().getEnemyData(id_);
		
		 return data.getEffectAnimation();
	}
	
	public void setRandomTarget()
	{
		//随机一个player做为目标
		setTarget(MainGameLogic.sharedMainGameLogic().getRandomPlayer());
	}
	
	public void updateNextPendingTarget()
	{
		//如果有被攻击的目标，则优先改变全局目标
		if(attackerList_.size() > 0)
		{
			AppDef.TroopType type = null;
            CharacterLogic target = null;
			
			// The current target is the first candidate, so it is kept unless an attacker compares
			// higher.
			if(targetLogic_ != null)
			{
				type = targetLogic_.getTroopType();
				target = targetLogic_;
			}
			
			Iterator it = attackerList_.iterator();
			while ((it != null) && (it.hasNext()))
			{
				 CharacterLogic logic = (CharacterLogic)it.next(); 
	             if(type == null)
	             { 
	            	 type = logic.getTroopType();
	            	 target = logic;
	             }
	             else
	             {
	                 // Only a positive troopCompare result replaces the candidate, so on ties the
	                 // earlier candidate stays.
	                 int value = SettingFunc.troopCompare(type, logic.getTroopType());
		             if(value > 0)
		             {
		            	 type = logic.getTroopType();
		                 target = logic;
		             }
	             }
			}
			
			// A pending target is set only when it would change the current target.
			if(targetLogic_ != target)
			{
			    setPendingTarget(target);
			}
		}
		//如果没有，则随机一个新目标
		else
		{
			setPendingTarget(MainGameLogic.sharedMainGameLogic().getRandomPlayer());
		}
	}
	
	protected void updatePendingTarget()
	{
		//清诞士不随便拿目标
		if(getTroopType() != AppDef.TroopType.Troop_Cleric &&
		    state_ != ObjectState.Running_Animation)
		{
		    // Reached only outside Running_Animation, so a switch waits until the current
		    // animation ends; the pending slot is cleared once used.
		    if(pendingTargetLogic_ != null)
		    {
	        	if(pendingTargetLogic_ != targetLogic_)
	        	{
	        		setTarget(pendingTargetLogic_);
	        	}

				setPendingTarget(null);
		    }
		    //如果是等待状态,则重新等待新目标
		    else if(targetLogic_ == null &&
		    		state_ == ObjectState.Idle)
		    {
		    	setRandomTarget();
		    }
		}
	}
	
	public boolean updateLogicMovement(float dt)
	{
		// Skills are ticked only on updates where the base movement returns true.
		boolean returnValue = super.updateLogicMovement(dt);
		
		if(returnValue)
		{
		    //自动更新技能
		    for(AutoSkillLogic skillLogic : autoSkillList_)
		    {
		    	// If several skills are ready in the same tick, each is used in list order.
		    	if(skillLogic.updateAutoSkill(dt))
		    	{
		    		//属于可以使用的
		    		int skillListID =  skillLogic.getSkillListID();
		    		int skillID = skillLogic.getSkillID();
		    		
		    		useSkill(skillListID, skillID);
		    	}
		    }
		}
		    
		return returnValue;
	}
	
	public void addAttacker(CharacterLogic Logic)
	{
		super.addAttacker(Logic);
		
		// Each new attacker triggers a fresh choice of which target to pursue.
		updateNextPendingTarget();
	}
	
	public void doAttack()
	{
		super.doAttack();
		
		// The layer's attack animation ends by calling doAttackCallback.
		layer_.attackAnimation();
	}
	
	public void doAttackCallback()
	{
		if(targetLogic_ != null)
		{
			CGPoint targetDiff = CGPoint.ccpSub(targetLogic_.getPosition(), pos_);
			
			float distance = 0;
			// A target within 1 unit on both axes counts as distance 0.
			if(!CGPoint.ccpFuzzyEqual(targetDiff, CGPoint.zero(), 1.0f))
			{
			    distance = CGPoint.ccpLength(targetDiff);
			}
			
			//说明是个远程攻击
			if(attackRange_ < 0.0f)
			{
				//如果是个医师
				if(getTroopType() == AppDef.TroopType.Troop_Cleric)
				{
					// A cleric heals its target by the computed damage and runs the base attack
					// again at once.
					targetLogic_.cure(calcDamage());
					super.doAttack();
				}
				else
				{
					EnemyData data = GameDataControl.sharedGameDataControl().
                                     getEnemyData(id_);
					
					//创建子弹
					CDEAnimation animation = AnimationMgr.sharedAnimationMgr().
                                    getLongDistanceWeaponAnimation(data.getLongDistanceBulletImage());
					
					if(animation != null)
					{
						// These enemy IDs pass true for the first flag of createBullet; all other
						// IDs pass false.
						if(id_ == 3 || id_ == 9 || id_ == 10 || id_ == 14)
						{
						    MainGameLogic.sharedMainGameLogic().createBullet(this
								, BulletLogic.BulletTargetType.Bullet_Target_Player, pos_, 
								1200, getAttack(), targetLogic_, 
								animation, true, true);
						}
						else
						{
						    MainGameLogic.sharedMainGameLogic().createBullet(this
								, BulletLogic.BulletTargetType.Bullet_Target_Player, pos_, 
								1200, getAttack(), targetLogic_, 
								animation, false, true);
						}
					}
				}
				
				updateAnimationDirection(CGPoint.ccpSub(targetLogic_.getPosition(), pos_));
		    }
			else if(distance <= (attackRange_ + targetLogic_.getDetectRange()))
			{
				boolean isAnimationEnd = false;
				
				targetLogic_.addAttacker(this);
				// When getDamage returns true, the attack loop stops and a new target is sought.
				if(targetLogic_.getDamage(calcDamage()))
				{
					isAnimationEnd = true;
					//怪物就是怪物。不存在等待技能状态
					stand();
					animationEnd();
					updateNextPendingTarget();
				}
				else
				{
					//每次攻击前都要侦听目标之变化
					if(pendingTargetLogic_ != null &&
					   pendingTargetLogic_ != targetLogic_)
					{
						// A different pending target stops the loop here so that
						// updatePendingTarget can apply it.
						isAnimationEnd = true;
						stand();
						updateNextPendingTarget();
					}
					else if(!readyForAttack_)
					{
						isAnimationEnd = true;
						layer_.idleAnimation();
					}
					else
					{
				        // Otherwise the base doAttack runs again for the next strike.
				        super.doAttack();
					}
				}
				
				if(!isAnimationEnd)
				{
			        updateAnimationDirection(CGPoint.ccpSub(targetLogic_.getPosition(), pos_));
				}
			}
		}
		else
		{
			//站原地不动
			setTargetPosition(pos_);
			updateNextPendingTarget();
		}
		
		// animationEnd runs on every path out of the callback.
		animationEnd();
	}
	
	public void useSkill(int SkillListID, int SkillID)
	{
		// Stored first because runSkill and useSkillCallback, called later from the layer's skill
		// sequence, read them.
		skillListID_ = SkillListID;
		skillID_ = SkillID;
		
		super.useSkill(SkillListID, SkillID);
		
		layer_.specialSkillAnimation(SkillListID, SkillID);
	}
	
	public void runSkill()
	{
		SkillSettingData skillData = GameDataControl.sharedGameDataControl().
		                             getSkillSettingData(skillID_);
		for(int i = 0;i < skillData.getEffectDataSize(); i++)
	    {
	    	SkillEffectData data = skillData.getEffectData(i);
	    	// Only effects flagged to run before the animation fire here; useSkillCallback runs
	    	// the others, so each effect of the skill runs in one of the two.
	    	if(data.getRunBeforeAnimation())
	    	{
		        SkillMgr.sharedSkillMgr().runSkillEffect(skillListID_, skillID_, 
		    		      data, this, targetLogic_);
	    	}
	    }
	}
	
	public void useSkillCallback()
	{
		animationEnd();
		
		SkillSettingData skillData = GameDataControl.sharedGameDataControl().
		                             getSkillSettingData(skillID_);
		for(int i = 0;i < skillData.getEffectDataSize(); i++)
	    {
	    	SkillEffectData data = skillData.getEffectData(i);
	    	if(!data.getRunBeforeAnimation())
	    	{
		        SkillMgr.sharedSkillMgr().runSkillEffect(skillListID_, skillID_, 
		    		      data, this, targetLogic_);
	    	}
	    }
	}
	
	public void death()
	{
		super.death();
		
		layer_.deathAnimation();
	}
	
	public void deathCallback()
	{
		// Called by the layer when the death animation or fade ends; removes this enemy from the
		// game.
		MainGameLogic.sharedMainGameLogic().removeEnemy(this);
	}
}
