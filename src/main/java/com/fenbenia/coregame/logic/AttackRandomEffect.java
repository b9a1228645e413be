/*
 * Holds an effect id with a percent chance and an optional lifetime; getRandomResult rolls
 * MathTool.getRandom(100) and succeeds when the roll is below percent_.
 */
package com.fenbenia.coregame.logic;

import com.fenbenia.framework.utility.function.MathTool;

public class AttackRandomEffect {
	protected int effectID_;
	protected int percent_;
	protected float timeLeft_;

	
	public AttackRandomEffect(int EffectID, int Percent, float TimeLeft)
	{
		effectID_ = EffectID;
		percent_ = Percent;
		timeLeft_ = TimeLeft;
	}
	
	
	// return:是否完成
	public boolean updateEffect(float dt)
	{
		// An effect created with a time of 0 or less never reports completion.
		if (timeLeft_ > 0)
		{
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
		else
		{
			return false;
		}
	}
	
	
	public int getEffectID()
	{
		return effectID_;
	}
	
	
	public boolean getRandomResult()
	{
		int rnd = MathTool.getRandom(100);
		return (rnd < percent_);
	}
	
}
