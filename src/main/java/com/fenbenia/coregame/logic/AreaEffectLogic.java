/*
 * Runs one timed area effect. Every period it finds players, enemies or both within a radius of a
 * fixed point, damages or heals each of them, and optionally plays a hit animation on each. The
 * owner calls updateAreaEffect every frame until it returns true. Drawing is delegated to an
 * AreaEffectLayer built in the constructor, whose nodes are exposed through getNode and
 * getEffectNode and detached by removeFromParent.
 */
package com.fenbenia.coregame.logic;

import com.fenbenia.coregame.GameControl;

import java.util.ArrayList;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class AreaEffectLogic 
{
	// 邏輯
	protected CGPoint pos_;
	protected float radius_;
	protected int effectType_;
	protected int targetType_;
	protected float timeLeft_;
	protected float delay_;
	protected float period_;
	protected float nextTimeLeft_;
	protected float value_;
	protected int hittedEffectType_;
	
	// 圖片
	protected AreaEffectLayer layer_;

	
	public AreaEffectLogic(CGPoint Position, float Radius, int EffectType, int TargetType, float TimeLeft, float Delay, float Period, float Value, int BGType, int EffectAnimationType, int HittedEffectType)
	{
		// The position is copied into a new point, and the radius is scaled by
		// GameControl.pixelRate into screen units.
		pos_ = CGPoint.make(Position.x, Position.y);
		radius_ = GameControl.pixelRate * Radius;
		effectType_ = EffectType;
		targetType_ = TargetType;
		timeLeft_ = TimeLeft;
		delay_ = Delay;
		period_ = Period;
		// The first trigger comes after the delay plus one period: with delay 1 and period 2 it
		// fires at 3, 5, 7 seconds.
		nextTimeLeft_ = period_ + delay_;
		value_ = Value;
		hittedEffectType_ = HittedEffectType;
		
		layer_ = new AreaEffectLayer(BGType, EffectAnimationType);
		layer_.setPosition(pos_);
	}
	
	
	
	// return:是否完成
	public boolean updateAreaEffect(float dt)
	{
		nextTimeLeft_ -= dt;
		
		// There is at most one trigger per call, and adding the period instead of resetting keeps
		// later triggers on schedule after a long frame.
		if (nextTimeLeft_ <= 0)
		{
			triggerEffect();
			nextTimeLeft_ += period_;
		}
		
		
		// Lifetime is checked after the trigger, so an effect falling due on the final frame still
		// fires before true is returned.
		timeLeft_ -= dt;
		if (timeLeft_ <= 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	
	public void removeFromParent()
	{
		layer_.removeFromParent();
	}
	
	
	public CCNode getNode()
	{
		return layer_.getNode();
	}
	
	
	public CCNode getEffectNode()
	{
		return layer_.getEffectNode();
	}
	

	
	protected void triggerEffect()
	{
		ArrayList<CharacterLogic> targetList = new ArrayList<CharacterLogic>();
		
		// 收集範圍內的目標
		if (targetType_ == 1 || targetType_ == 3)
		{
			targetList.addAll(MainGameLogic.sharedMainGameLogic().getAreaPlayer(pos_, radius_));
		}
		
		if (targetType_ == 2 || targetType_ == 3)
		{
			targetList.addAll(MainGameLogic.sharedMainGameLogic().getAreaEnemy(pos_, radius_));
		}
		
		
		
		for (CharacterLogic character : targetList)
		{
			runEffect(character);
		}
	}
	
	
	protected void runEffect(CharacterLogic Logic)
	{
		// 效果
		switch (effectType_) 
		{
			case 1:		// damage
				{
					Logic.getDamage(value_);
				}
				break;

			case 2:		// cure
				{
					Logic.cure(value_);
				}
				break;
				
			default:
				break;
		}
		
		
		// 效果動畫
		if (hittedEffectType_ > 0)
		{
			Logic.runEffectAnimationByID(hittedEffectType_);
		}
		
	}

}
