/*
 * Enemy view that drives the body sprite through a small state machine held in animationType_.
 * Each state code is also the index into the normal animation list: 0 attack, 1 death, 2 hit, 3
 * idle, 4 move. A state method checks the current code, stops the body's running actions, then
 * runs a sequence that may call back into EnemyLogic by method name: doAttackCallback,
 * deathCallback, runSkill or useSkillCallback. Attack and skill animations also start effect
 * animations, each played on a fresh sprite in this layer or handed to the logic's target, as its
 * EffectAnimationSetting decides.
 */
package com.fenbenia.coregame.logic;

import com.fenbenia.coregame.AnimationMgr;
import com.fenbenia.coregame.AppDef;
import com.fenbenia.coregame.setting.EffectAnimationSetting;
import com.fenbenia.coregame.setting.GameDataControl;
import com.fenbenia.framework.drawengine.action.base.CDERepeatForever;
import com.fenbenia.framework.drawengine.action.instant.CDECallFunc;
import com.fenbenia.framework.drawengine.action.instant.CDECallFuncN;
import com.fenbenia.framework.drawengine.action.instant.CDEHide;
import com.fenbenia.framework.drawengine.action.interval.CDEAnimate;
import com.fenbenia.framework.drawengine.action.interval.CDEDelayTime;
import com.fenbenia.framework.drawengine.action.interval.CDEFadeOut;
import com.fenbenia.framework.drawengine.action.interval.CDESequence;
import com.fenbenia.framework.drawengine.baseobject.CDEAnimation;
import com.fenbenia.framework.drawengine.nodeelement.CDEProgressBar;
import com.fenbenia.framework.drawengine.nodeelement.CDESprite;

import java.util.HashMap;
import java.util.Iterator;

import org.cocos2d.actions.base.CCAction;

public class EnemyLayer extends CharacterLayer
{
	protected EnemyLogic logic_; 
	
	public EnemyLayer(EnemyLogic Logic)
	{
		super();
		
		logic_ = Logic;
		
		imgHPBG_ = CDESprite.sprite_2("Maingame_HP_01");
		effectNode_.addChild(imgHPBG_, 1);
		
		imgHP_ = CDEProgressBar.progressBarWithImage("Maingame_HP_02");
		// Taking the background's anchor point in pixels as the position centres the fill inside
		// the background.
		imgHP_.setPosition(imgHPBG_.getAnchorPointInPixels());
		imgHPBG_.addChild(imgHP_, 1);
		// Bosses get the bar higher above the body: with a detect range of 40 it sits at 104,
		// against 64 for an ordinary enemy.
		if(logic_.getID() > AppDef.BOSS_ID_OFFSET)
		{
		imgHPBG_.setPosition(0, logic_.getDetectRange() * 2.6f);	
		}
		else
		{
		imgHPBG_.setPosition(0, logic_.getDetectRange() * 1.6f);
		}
		
		updateLayer();
	}
	
	protected void updateLayer()
	{
		int id = logic_.getID();
		// Boss and ordinary enemy animations come from separate AnimationMgr tables, split by the
		// same ID threshold as the bar height.
		if(id > AppDef.BOSS_ID_OFFSET)
		{
			noramlAnimationList_ = AnimationMgr.sharedAnimationMgr().
			                          getBossAnimationList(logic_.getID());
			
			effectAnimationList_ = AnimationMgr.sharedAnimationMgr().
					                  getBossEffectAnimationList(logic_.getID());
		}
		else
		{
			noramlAnimationList_ = AnimationMgr.sharedAnimationMgr().
			                          getEnemyAnimationList(logic_.getID());
			
			effectAnimationList_ = AnimationMgr.sharedAnimationMgr().
					                  getEnemyEffectAnimationList(logic_.getID());
		}
		
		// Only ID 0 gets an initial display frame set on the body before any animation runs.
		if(id == 0)
		{
			imgBody_.setDisplayFrameStruct("Enemy_00_s01");
		}
		
		updateHPBar(1.0f, true);
	}
	
	protected void updateAttackAnimation()
	{
		if(noramlAnimationList_ != null)
		{
		     // Index 0 is the attack animation, and its playing time is capped by the attack
		     // speed. With a 0.1 second frame delay and 8 frames the natural length is 0.8; an
		     // attack speed of 0.5 sets 0.5, while 1.2 keeps 0.8.
		     CDEAnimation animation = noramlAnimationList_.get(0);
		     float charAttackSpeed = logic_.getAttackSpeed();
		     float animationTime = animation.delay() * animation.frameList().size();
		     if(charAttackSpeed < animationTime)
             {
		         animation.setTotalTime(charAttackSpeed);
             }
		     else
			 {
		    	 animation.setTotalTime(animationTime);
			 }
		}
	}
	
	public void attackAnimation()
	{
		if(noramlAnimationList_ != null)
		{
	         // Ignored while dead or already attacking, so state 0 must be left through another
	         // state method or resetAnimation before the next attack can start.
	         if(animationType_ != 1 && animationType_ != 0)
	         {
	        	 animationType_ = 0;
	        	 
	        	 imgBody_.stopAllActions();
	        	 
	        	 CDEAnimation animation = noramlAnimationList_.get(animationType_);
	        	 
	        	 // doAttackCallback runs on the logic after one pass of the attack animation.
	        	 CCAction action = CDESequence.actions_2(CDEAnimate.action(animation, false),
	        			 CDECallFunc.action_2(logic_, "doAttackCallback"));
			     imgBody_.runAction(action);
			     
			     // Every attack effect is timed to the attack animation's total time, as
			     // updateAttackAnimation set it.
			     if(effectAnimationList_.size() > 0)
			     {
			    	 Iterator it = effectAnimationList_.keySet().iterator();
			    	 while(it.hasNext())
			    	 {
			    		 int id = (Integer)it.next();			    		 
			    		 CDEAnimation animationEffect = effectAnimationList_.get(id);
			    		 
			    		 effectAnimation(animationEffect, id, animation.getTotalTime(), true);
			    	 }
			     }
	         }
		}
	}
	
	public void deathAnimation()
	{
		// Death is entered only once; in the shown code only specialSkillAnimation and
		// resetAnimation move the code away from 1.
		if(animationType_ != 1)
		{
			animationType_ = 1;
			
			imgBody_.stopAllActions();
			
			// Without a normal animation list the body fades for one second instead; either way
			// deathCallback fires only after the visual ends.
			if(noramlAnimationList_ == null)
     	    {
	              CCAction action = CDESequence.actions_2(CDEFadeOut.action_4(1.0f),
	                      CDECallFunc.action_2(logic_, "deathCallback"));
     	    	
			      imgBody_.runAction(action);
     	    }	
			else 
			{
				CDEAnimation animation = noramlAnimationList_.get(animationType_);
				
		        CCAction action = CDESequence.actions_2(CDEAnimate.action(animation, false),
		                CDECallFunc.action_2(logic_, "deathCallback"));
			    imgBody_.runAction(action);
			}
		}
	}
	
	public void hittedAnimation()
	{
		if(noramlAnimationList_ != null)
		{
	         if(animationType_ != 1 && animationType_ != 2)
	         {
	        	 // A hit interrupts only idling; in any other state, attack and move included, the
	        	 // request is dropped.
	        	 if(animationType_ == 3)
	        	 {
		        	 animationType_ = 2;        	    	 
		        	 imgBody_.stopAllActions();
		        	 
	    	         CDEAnimation animation = noramlAnimationList_.get(animationType_);
	    	        		
	    	         // After the hit animation and a 0.1 second pause, resetAnimation frees the
	    	         // state so the next idle or attack call can start.
	    	         CCAction action = CDESequence.actions_2(CDEAnimate.action(animation, false),
	    	        		 CDEDelayTime.action_4(0.1f),
	    	        		 CDECallFunc.action_2(this, "resetAnimation"));
	    			 imgBody_.runAction(action);
	        	 }
	         }
		}
	}
	
	public void idleAnimation()
	{
		if(noramlAnimationList_ != null)
		{
	         // Idle loops until another state method stops the body's actions, and it does not
	         // start over a hit in progress.
	         if(animationType_ != 1 && animationType_ != 3 && animationType_ != 2)
	         {
	        	 animationType_ = 3; 
	        	 imgBody_.stopAllActions();
	        	 
	        	 CCAction action = CDERepeatForever.action(CDEAnimate.action(noramlAnimationList_.get(animationType_),
	        			 false));
	        	 
	        	 imgBody_.runAction(action);
	         }
		}
	}
	
	public void moveAnimation()
	{
		if(noramlAnimationList_ != null)
		{
	         // Move can replace attack, hit or idle but never death, and it loops until replaced.
	         if(animationType_ != 1 && animationType_ != 4)
	         {
	        	 animationType_ = 4; 
	        	 imgBody_.stopAllActions();
	        	 
	        	 CCAction action = CDERepeatForever.action(CDEAnimate.action(noramlAnimationList_.get(animationType_),
	        			 false));
	        	 
	        	 imgBody_.runAction(action);
	         }
		}
	}
	
	public void specialSkillAnimation(int SkillListID, int SkillID)
	{	
		// With the state set to -1, no earlier state blocks the skill, and any state method called
		// afterwards may take over the body.
		animationType_ = -1; 
		imgBody_.stopAllActions();
		
		CDEAnimation animation = AnimationMgr.sharedAnimationMgr().
		                         getSkillAnimation(SkillListID, SkillID);
		
        // The 0.5 second lead-in comes before runSkill fires the effects flagged to run before the
        // animation; useSkillCallback fires the rest afterwards.
        CCAction action = CDESequence.actions_2(
        		CDEDelayTime.action_4(0.5f),
        		CDECallFunc.action_2(logic_, "runSkill"),
		        CDEAnimate.action(animation, false),
		        CDECallFunc.action_2(logic_, "useSkillCallback"));
        
		imgBody_.runAction(action);
		
		HashMap<Integer, CDEAnimation> effectAnimationList = 
		    AnimationMgr.sharedAnimationMgr().
		    getSkillEffectAnimation(SkillListID, SkillID);
		
		if(effectAnimationList != null)
		{
			Iterator it = effectAnimationList.keySet().iterator();
	    	while(it.hasNext())
	    	{
	    		int effectAnimationID = (Integer)it.next();			    		 
	    		CDEAnimation effect = effectAnimationList.get(effectAnimationID);
	    		// Passing true for CheckAttacker means skill effects not marked as attacker
	    		// effects are sent to the target.
	    		effectAnimation(effect, effectAnimationID, animation.getTotalTime(), true);
	    	}
		}
		
		//试验的通用技能效果
		imgCommonSkillEffect_.stopAllActions();
		// Visibility is restored because the previous run ended with CDEHide.
		imgCommonSkillEffect_.setVisible(true);
		CCAction commonSkillAction = CDESequence.actions_2(CDEAnimate.action(AnimationMgr.sharedAnimationMgr().
		                getCommonSkillEffect(), true), CDEHide.action_3());
		imgCommonSkillEffect_.runAction(commonSkillAction);
		
		MainGameLogic.sharedMainGameLogic().showSkillShadow(0.80f);
	}
	
	public void effectAnimation(CDEAnimation EffectAnimation, 
			                    int EffectAnimaitonID, 
			                    float WholeAnimationTime, 
			                    boolean CheckAttacker)
	{
		EffectAnimationSetting setting = GameDataControl.sharedGameDataControl().
		                getEffectAnimation(EffectAnimaitonID);
		
		float delayTime = setting.getDelayTime();
		float totalTime = setting.getWholeAnimationTime();
		boolean isAttackerEffect = setting.getIsAttackerEffect();
		
		//说明是攻击武器效果
		boolean isRunEffect = false;
		// The effect plays on this enemy when CheckAttacker is false or the setting marks it as an
		// attacker effect; otherwise it goes to the logic's target.
		if(CheckAttacker)
		{
			if(isAttackerEffect)
			{
				isRunEffect = true;
			}
			else
			{
				isRunEffect = false;
			}
		}
		else //说明是技能
		{
		   isRunEffect = true;
		}
		
		// A configured whole time of -1 stretches the effect to the length the caller passes in.
		if(totalTime == -1.0f)
		{
			EffectAnimation.setTotalTime(WholeAnimationTime);
		}
		
		if(isRunEffect)
		{
		    runEffectAction(EffectAnimation, delayTime);
		}
		else
		{
			logic_.targetRunEffectAnimation(EffectAnimation, delayTime);
		}
	}
	
	public void runEffectAction(CDEAnimation EffectAnimation, float DelayTime)
	{
		// Every effect waits an extra 0.5 seconds: a configured delay of 0.2 waits 0.7, while -0.5
		// gives 0 and the delay step is left out.
		float actionDelay = DelayTime + 0.5f;
		
		CCAction resultAction = null;
		if(actionDelay > 0.0f)
		{
		    resultAction = CDESequence.actions_2(CDEDelayTime.action_4(actionDelay),
				         CDEAnimate.action(EffectAnimation,false),
						 CDECallFuncN.action(this, "runEffectActionCallback"));
		}
		else
		{
			resultAction = CDESequence.actions_2(
				         CDEAnimate.action(EffectAnimation,false),
						 CDECallFuncN.action(this, "runEffectActionCallback"));
		}
		
		// Each call makes its own sprite under characterNode_, so effects mirror with the body and
		// can overlap; runEffectActionCallback removes the sprite when its animation ends.
		CDESprite newEffect = new CDESprite();
		characterNode_.addChild(newEffect, 1);
		newEffect.runAction(resultAction);
    }

}
