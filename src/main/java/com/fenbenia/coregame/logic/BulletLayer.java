/*
 * Draws a bullet as a sprite under a root node. The sprite either loops the given animation or,
 * for a one-frame animation, shows that frame raised 40 units. BulletLogic positions and rotates
 * the root node and mirrors the sprite for horizontal travel.
 */
package com.fenbenia.coregame.logic;

import com.fenbenia.framework.drawengine.action.base.CDERepeatForever;
import com.fenbenia.framework.drawengine.action.interval.CDEAnimate;
import com.fenbenia.framework.drawengine.baseobject.CDEAnimation;
import com.fenbenia.framework.drawengine.nodeelement.CDESprite;
import com.fenbenia.framework.utility.baseobject.FrameStruct;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class BulletLayer
{

	CCNode rootNode_;
	CDESprite imgBody_;		// Body
	
	public BulletLayer(CDEAnimation FrameAnimation)
	{
		rootNode_ = CCNode.node();
		imgBody_ = new CDESprite();
		rootNode_.addChild(imgBody_, 1);
		
		// The animation needs at least one frame; with exactly one, frame 0 is shown statically.
		if (FrameAnimation.frameList().size() > 1)
		{
			CCAction action = CDERepeatForever.action(CDEAnimate.action(FrameAnimation));
			imgBody_.runAction(action);
		}
		else
		{
			imgBody_.setDisplayFrameStruct((FrameStruct) FrameAnimation.frameList().get(0));
			imgBody_.setPosition(0, 40);
		}
		
	}
	
	
	public void removeFromParent()
	{
		if (rootNode_ != null)
		{
			rootNode_.removeFromParentAndCleanup(true);
		}
	}
	
	
	public CCNode getNode()
	{
		return rootNode_;
	}
	
	
	public void setPosition(CGPoint Position)
	{
		rootNode_.setPosition(Position.x, Position.y);
	}
	
	
	public void setRotation(float Angle)
	{
		rootNode_.setRotation(Angle);
	}

	
	/**
	 * Horizontal facing is set by mirroring the sprite with scaleX, leaving the root node's
	 * rotation untouched.
	 */
	public void moveLeft()
	{
		imgBody_.setScaleX(1);
	}
	
	
	public void moveRight()
	{
		imgBody_.setScaleX(-1);
	}
	
	
	/**
	 * Only the sprite is hidden, so the node stays in the tree until removeFromParent.
	 */
	public void hidden()
	{
		imgBody_.setVisible(false);
	}
	
}
