/*
 * Drives the on-screen side of a player character: an HP bar, a selection marker, body animations
 * and effect sprites. The constructor builds the sprites, then `updateLayer` loads this player's
 * animation lists by ID. `animationType_` serves both as the current state and as the index into
 * `noramlAnimationList_` (0 attack, 1 death, 2 hit, 3 idle, 4 move, -1 skill). Once the state is 1
 * (death), the attack, hit, idle and move requests do nothing. When attack, death and skill
 * sequences finish, they call back into `PlayerLogic` by method name.
 */
package com.fenbenia.coregame.logic;

import com.fenbenia.coregame.AnimationMgr;
import com.fenbenia.coregame.setting.EffectAnimationSetting;
import com.fenbenia.coregame.setting.GameDataControl;
import com.fenbenia.framework.drawengine.action.base.CDERepeatForever;
import com.fenbenia.framework.drawengine.action.instant.CDECallFunc;
import com.fenbenia.framework.drawengine.action.instant.CDECallFuncN;
import com.fenbenia.framework.drawengine.action.instant.CDEHide;
import com.fenbenia.framework.drawengine.action.interval.CDEAnimate;
import com.fenbenia.framework.drawengine.action.interval.CDEDelayTime;
import com.fenbenia.framework.drawengine.action.interval.CDESequence;
import com.fenbenia.framework.drawengine.baseobject.CDEAnimation;
import com.fenbenia.framework.drawengine.nodeelement.CDEProgressBar;
import com.fenbenia.framework.drawengine.nodeelement.CDESprite;

import java.util.HashMap;

import org.cocos2d.actions.base.CCAction;

public class PlayerLayer extends CharacterLayer {
	protected PlayerLogic logic_;
	protected CDESprite imgSelected_;
	
	public PlayerLayer(PlayerLogic Logic) {
		logic_ = Logic;
		imgHPBG_ = CDESprite.sprite_2("Maingame_HP_01");
		effectNode_.addChild(imgHPBG_, 1);		
		imgHP_ = CDEProgressBar.progressBarWithImage("Maingame_HP_03");
		// The bar is placed at the background's anchor point so that it sits inside the background
		// frame.
		imgHP_.setPosition(imgHPBG_.getAnchorPointInPixels());
		imgHPBG_.addChild(imgHP_, 1);
		// The bar is raised by 1.6 times the detect range so that it floats above the body.
		imgHPBG_.setPosition(0.0f, logic_.getDetectRange() * 1.6f);
		
		imgSelected_ = CDESprite.sprite_2("Enemy_A4_EF01_01");
		imgSelected_.setVisible(false);
		// Z order -1 draws the selection marker beneath the character.
		rootNode_.addChild(imgSelected_, -1);
		
		updateLayer();
	}

	protected void updateLayer() {
		noramlAnimationList_ = AnimationMgr.sharedAnimationMgr().getPlayerAnimationList(logic_.getID());
		effectAnimationList_ = AnimationMgr.sharedAnimationMgr().getPlayerEffectAnimationList(logic_.getID());
		updateHPBar(1.0f, true);
	}
	
	public void setSelected(boolean IsSelected) {
		imgSelected_.setVisible(IsSelected);
	}
	
	@Override
	protected void updateAttackAnimation() {
		// Scales the attack clip to the smaller of its natural length and the attack speed. For
		// example, a delay of 0.1 with 8 frames gives 0.8 s: an attack speed of 0.5 shortens the
		// clip to 0.5 s, while 1.0 keeps it at 0.8 s.
		CDEAnimation animation = noramlAnimationList_.get(0);
		float attackSpeed = logic_.getAttackSpeed();
		float totalDelayTime = animation.delay() * animation.frameList().size();
		if (attackSpeed < totalDelayTime) {
			animation.setTotalTime(attackSpeed);
		}
		else {
			animation.setTotalTime(totalDelayTime);
		}
	}
	
	@Override
	public void attackAnimation() {
		// An attack in progress is not restarted, and a dead body does not attack. Each attack
		// effect is timed to the attack clip's total time.
		if (animationType_ != 1 && animationType_ != 0) {
			animationType_ = 0;
			imgBody_.stopAllActions();
			CDEAnimation animation = noramlAnimationList_.get(animationType_);
			// At the end of the clip the logic's `doAttackCallback` applies the hit, so damage
			// lands when the swing finishes.
			CCAction action = CDESequence.actions_2(CDEAnimate.action(animation, false), 
					CDECallFunc.action_2(logic_, "doAttackCallback"));
			imgBody_.runAction(action);
			if (effectAnimationList_.size() > 0) {
				for(Integer id : effectAnimationList_.keySet()) {
					CDEAnimation animationEffect = effectAnimationList_.get(id);
					effectAnimation(animationEffect, id, animation.getTotalTime(), true);
				}
			}			
		}		
	}
	
	@Override
	public void deathAnimation() {
		if (animationType_ != 1) {
			animationType_ = 1;
			imgBody_.stopAllActions();
			CDEAnimation animation = noramlAnimationList_.get(animationType_);
			CCAction action = CDESequence.actions_2(CDEAnimate.action(animation, false), 
					CDECallFunc.action_2(logic_, "deathCallback"));
			imgBody_.runAction(action);
		}
	}
	
	@Override
	public void hittedAnimation() {
		// Hits are only shown while idle. Attacking, moving, skill or death states ignore them,
		// and a hit already playing is not restarted.
		if (animationType_ != 1 && animationType_ != 2) {
			if (animationType_ == 3) {
				animationType_ = 2;
				imgBody_.stopAllActions();
				CDEAnimation animation = noramlAnimationList_.get(animationType_);
				// After the hit clip and a 0.1 s pause, `resetAnimation` is called by name to
				// leave state 2.
				CCAction action = CDESequence.actions_2(CDEAnimate.action(animation, false),
						CDEDelayTime.action_4(0.1f),
						CDECallFunc.action_2(this, "resetAnimation"));
				imgBody_.runAction(action);
			}
		}
	}
	
	@Override
	public void idleAnimation() {
		// Idle does not cut off a playing hit animation; that animation leaves state 2 itself
		// through `resetAnimation`.
		if (animationType_ != 1 && animationType_ != 3 && animationType_ != 2) {
			animationType_ = 3;
			imgBody_.stopAllActions();
			CCAction action = CDERepeatForever.action(CDEAnimate.action(noramlAnimationList_.get(animationType_), false));
			imgBody_.runAction(action);
		}		
	}
	
	@Override
	public void moveAnimation() {
		if (animationType_ != 1 && animationType_ != 4) {
			animationType_ = 4;
			imgBody_.stopAllActions();
			CCAction action = CDERepeatForever.action(CDEAnimate.action(noramlAnimationList_.get(animationType_), false));
			imgBody_.runAction(action);
		}
	}
	
	@Override
	public void specialSkillAnimation(int SkillListID, int SkillID) {
			// This method has no state check. Setting -1 blocks `hittedAnimation`, which requires
			// state 3, while the skill plays.
			animationType_ = -1;
			imgBody_.stopAllActions();
			CDEAnimation animation = AnimationMgr.sharedAnimationMgr().getSkillAnimation(SkillListID, SkillID);
			// After 0.5 s, `runSkill` fires the effects flagged to run before the animation.
			// `useSkillCallback` fires the rest once the skill clip ends.
			CCAction action = CDESequence.actions_2(CDEDelayTime.action_4(0.5f), 
					CDECallFunc.action_2(logic_, "runSkill"), 
					CDEAnimate.action(animation, false), 
					CDECallFunc.action_2(logic_, "useSkillCallback"));
			imgBody_.runAction(action);
			
			
			HashMap<Integer, CDEAnimation> effectAnimationList = AnimationMgr.sharedAnimationMgr().getSkillEffectAnimation(SkillListID, SkillID);
			if (effectAnimationList != null) {
				for (Integer effectAnimationID : effectAnimationList.keySet()) {
					CDEAnimation effect = effectAnimationList.get(effectAnimationID);
					effectAnimation(effect, effectAnimationID, animation.getTotalTime(), true);
				}
			}			
			imgCommonSkillEffect_.stopAllActions();
			imgCommonSkillEffect_.setVisible(true);
			// A shared skill overlay is shown, played through once, then hidden again by
			// `CDEHide`.
			CCAction commonSkillAction = CDESequence.actions_2(CDEAnimate.action(AnimationMgr.sharedAnimationMgr().getCommonSkillEffect(), true),
					CDEHide.action_3());
			imgCommonSkillEffect_.runAction(commonSkillAction);
			MainGameLogic.sharedMainGameLogic().showSkillShadow(0.8f);
	}

	@Override
	public void effectAnimation(CDEAnimation EffectAnimation, int EffectAnimaitonID, float WholeAnimationTime, boolean CheckAttacker) {
		EffectAnimationSetting setting = GameDataControl.sharedGameDataControl().getEffectAnimation(EffectAnimaitonID);
		float delayTime = setting.getDelayTime();
		float totalTime = setting.getWholeAnimationTime();
		boolean isAttackerEffect = setting.getIsAttackerEffect();
		
		boolean isRunEffect = false;
		// When `CheckAttacker` is true, only effects marked as attacker effects play on this
		// character; the rest are handed to the logic to play on its target. When it is false, the
		// effect always plays here.
		if (CheckAttacker) {
			if (isAttackerEffect) {
				isRunEffect = true;
			}
		}
		else {
			isRunEffect = true;
		}
		
		// With -1, an effect that has the setting stretches to the caller's clip length. For
		// example, with a 0.5 s attack clip the effect also lasts 0.5 s.
		if (totalTime == -1.0f) { // use the whole animation time
			EffectAnimation.setTotalTime(WholeAnimationTime);
		}
		if (isRunEffect) {
			runEffectAction(EffectAnimation, delayTime);
		}
		else {
			logic_.targetRunEffectAnimation(EffectAnimation, delayTime);
		}
	}

	@Override
	public void runEffectAction(CDEAnimation EffectAnimation, float DelayTime) {
		CCAction resultAction = null;
		// Every effect is pushed back an extra 0.5 s; a setting delay of 0.2 waits 0.7 s. The
		// undelayed branch is reached only when `DelayTime` is at most -0.5.
		float delay = DelayTime + 0.5f;
		if (delay > 0.0f) {			
			resultAction = CDESequence.actions_2( CDEDelayTime.action_4(delay), 
					CDEAnimate.action(EffectAnimation, false),
					CDECallFuncN.action(this, "runEffectActionCallback"));
		}
		else {
			resultAction = CDESequence.actions_2(CDEAnimate.action(EffectAnimation, false), 				
					CDECallFuncN.action(this, "runEffectActionCallback"));
		}
		// Each call adds a new sprite to `characterNode_`. `CDECallFuncN` passes that sprite to
		// `runEffectActionCallback` when the animation ends.
		CDESprite newEffect = new CDESprite();
		characterNode_.addChild(newEffect, 1);
		newEffect.runAction(resultAction);
	}
}
