/*
 * Base view for a battle character, built as two separate node trees: rootNode_ carries the body
 * sprite under characterNode_, and effectNode_ carries effect sprites under characterEffectNode_,
 * along with any health bar a subclass adds. setPosition places both trees at the same point, and
 * removeFromParent detaches both. moveLeft and moveRight mirror the two inner nodes. Here the
 * animation methods do nothing except resetAnimation, which sets animationType_ to -1, so
 * subclasses supply the real state handling and effect playback.
 */
package com.fenbenia.coregame.logic;

import com.fenbenia.framework.drawengine.action.instant.CDEHide;
import com.fenbenia.framework.drawengine.action.interval.CDEDelayTime;
import com.fenbenia.framework.drawengine.action.interval.CDEFadeOut;
import com.fenbenia.framework.drawengine.action.interval.CDESequence;
import com.fenbenia.framework.drawengine.baseobject.CDEAnimation;
import com.fenbenia.framework.drawengine.nodeelement.CDEProgressBar;
import com.fenbenia.framework.drawengine.nodeelement.CDESprite;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CharacterLayer 
{
	/**
	 * Current animation state code; resetAnimation sets -1, the free value that lets a subclass
	 * start any animation.
	 */
	int animationType_;
	
	protected CCNode rootNode_;
	protected CDESprite imgBody_;
	
	protected CCNode characterNode_;
	protected CDESprite imgEffect_;
	
	protected CCNode effectNode_;
	
	protected CCNode characterEffectNode_;
	
	protected ArrayList<CDEAnimation> noramlAnimationList_;
	protected HashMap<Integer, CDEAnimation> effectAnimationList_;
	protected CDESprite imgCommonSkillEffect_;
	
	/**
	 * Left null here; a subclass must assign both before updateHPBar is called.
	 */
	CDESprite imgHPBG_;
	CDEProgressBar imgHP_;
		
	public CharacterLayer()
	{
		rootNode_ = CCNode.node();
		characterNode_ = CCNode.node();
		effectNode_ = CCNode.node();
		characterEffectNode_ = CCNode.node();
		
		rootNode_.addChild(characterNode_, 1);
		effectNode_.addChild(characterEffectNode_, 1);
		
		imgBody_ = new CDESprite();
		characterNode_.addChild(imgBody_);
		
		imgEffect_ = new CDESprite();
		characterEffectNode_.addChild(imgEffect_);
		
		imgCommonSkillEffect_ = new CDESprite();
		characterEffectNode_.addChild(imgCommonSkillEffect_);
		imgCommonSkillEffect_.setScale(3.0f);

		resetAnimation();
	}
	
	public void removeFromParent()
	{
		if(rootNode_ != null)
		{
			rootNode_.removeFromParentAndCleanup(true);
		}
		
		// effectNode_ is not a child of rootNode_, so it must be removed on its own.
		if(effectNode_ != null)
		{
			effectNode_.removeFromParentAndCleanup(true);
		}
	}
	
	public CCNode getNode()
	{
		return rootNode_;
	}
	
	public CCNode getEffectNode()
	{
		return effectNode_;
	}
	
	public void setPosition(CGPoint Position)
	{
		rootNode_.setPosition(Position);
		effectNode_.setPosition(Position);
	}
	
	public void moveLeft()
	{
		// A positive X scale is what getIsFaceLeft reads as facing left; nodes added straight to
		// effectNode_, such as a subclass health bar, are not mirrored.
		characterNode_.setScaleX(1);
		characterEffectNode_.setScaleX(1);
	}
	
	public void moveRight()
	{
		characterNode_.setScaleX(-1);	
		characterEffectNode_.setScaleX(-1);
	}
	
	public boolean getIsFaceLeft()
	{
		return characterNode_.getScaleX() > 0.0f;
	}
	
	public void updateHPBar(float Rate)
	{
		updateHPBar(Rate, true);
	}
	
	public void updateHPBar(float Rate, boolean WithEffect)
	{
		// The percentage is set even when WithEffect is false, so the value stays current while
		// the bar is hidden.
		imgHP_.setPercentage(Rate);
		if(WithEffect == true)
		{
			// Stopping the running fades first lets each update restart the timer: the bar stays
			// fully shown for 2 seconds, fades over 2 more, then hides, 4 seconds after the last
			// update.
			imgHP_.stopAllActions();
			imgHPBG_.stopAllActions();
			
			imgHP_.setVisible(true);
			imgHP_.setOpacity(255);
			
			imgHPBG_.setVisible(true);
			imgHPBG_.setOpacity(255);
			
			CCAction action01 = CDESequence.actions_2(CDEDelayTime.action_4(2.0f), 
					             CDEFadeOut.action_4(2.0f),
						         CDEHide.action_3());
			imgHP_.runAction(action01);
			
			CCAction action02 = CDESequence.actions_2(CDEDelayTime.action_4(2.0f), 
					             CDEFadeOut.action_4(2.0f),
						         CDEHide.action_3());
			imgHPBG_.runAction(action02);
		}
	}
	
	protected void updateAttackAnimation()
	{
		
	}
	
	public void resetAnimation()
	{
		animationType_ = -1;
	}
	
	public void attackAnimation()
	{
		
	}
	
	public void moveAnimation()
	{
		
	}
	
	public void idleAnimation()
	{
		
	}
	
	public void hittedAnimation()
	{
		
	}
	
	public void deathAnimation()
	{
		
	}
	
	public void specialSkillAnimation(int SkillListID, int SkillID)
	{
		
	}
	
	public void effectAnimation(CDEAnimation EffectAnimation, 
			                    int EffectAnimaitonID, 
			                    float WholeAnimationTime, 
			                    boolean CheckAttacker)
	{
		
	}
	
	public void runEffectAction(CDEAnimation EffectAnimation, float DelayTime)
	{
		
	}
	
	/**
	 * Receives the effect sprite that ran the sequence and detaches it once its animation has
	 * ended.
	 */
	public void runEffectActionCallback(Object Node)
	{
		 ((CDESprite)Node).removeFromParentAndCleanup(true);
	}
}
