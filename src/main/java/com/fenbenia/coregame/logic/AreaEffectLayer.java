/*
 * Builds the visuals for a ground area effect: a background sprite under one root node, and a
 * looping effect animation under a second, separate node. AreaEffectLogic creates one of these per
 * area and positions it. Callers fetch both nodes through getNode and getEffectNode to attach
 * them, and removeFromParent detaches both with cleanup. The constructor picks the background
 * image from the background type and the looping animation from AnimationMgr by effect type.
 */
package com.fenbenia.coregame.logic;

import com.fenbenia.coregame.AnimationMgr;
import com.fenbenia.framework.drawengine.action.base.CDERepeatForever;
import com.fenbenia.framework.drawengine.action.interval.CDEAnimate;
import com.fenbenia.framework.drawengine.baseobject.CDEAnimation;
import com.fenbenia.framework.drawengine.nodeelement.CDESprite;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class AreaEffectLayer 
{
	protected CCNode rootNode_;
	protected CDESprite imgBody_;
	protected CCNode effectNode_;
	protected CDESprite imgEffect_;
	protected int bgType_;
	protected int effectType_;
	
	
	public AreaEffectLayer(int BGType, int EffectType)
	{
		bgType_ = BGType;
		effectType_ = EffectType;

		rootNode_ = CCNode.node();
		
		
		// 底圖
		String imageName = "";
		
		
		// Only background type 1 maps to an image name; every other type leaves imageName at its
		// initial value.
		switch (BGType) {
			case 1:
				imageName = "Enemy_b_ef01_01";
				break;
	
			default:
				break;
		}		
		
		
		imgBody_ = CDESprite.sprite_2(imageName);
		rootNode_.addChild(imgBody_, 1);
		
		
		// 效果圖
		effectNode_ = CCNode.node(); 
		imgEffect_ = new CDESprite(); 
		effectNode_.addChild(imgEffect_, 1);
		
		
		// An effect type of 0 or below leaves the effect sprite without an action, and an id that
		// AnimationMgr returns null for likewise starts nothing.
		if (EffectType > 0)
		{
			CDEAnimation animation = AnimationMgr.sharedAnimationMgr().getEffectAnimation(EffectType);
			
			if (animation != null)
			{
				CCAction action = CDERepeatForever.action(CDEAnimate.action(animation));
				imgEffect_.runAction(action);
				
				
				if (EffectType == 10008)
				{
					CDESprite imgEffect2 = new CDESprite();
					CCAction action2 = CDERepeatForever.action(CDEAnimate.action(AnimationMgr.sharedAnimationMgr().getEffectAnimation(10009)));
					imgEffect2.runAction(action2);
				}
			}
		}
	}
	
	
	public void setPosition(CGPoint Position)
	{
		rootNode_.setPosition(Position);
		// Both nodes get the same position because they are separate trees; moving only rootNode_
		// would leave the effect behind.
		effectNode_.setPosition(Position);
	}
	
	
	public CCNode getNode()
	{
		return rootNode_;
	}
	
	
	public CCNode getEffectNode()
	{
		return effectNode_;
	}
	
	
	public void removeFromParent()
	{
		if (rootNode_ != null)
		{
			rootNode_.removeFromParentAndCleanup(true);
		}
		
		if (effectNode_ != null)
		{
			effectNode_.removeFromParentAndCleanup(true);
		}
	}
	

}
