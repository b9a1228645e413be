/*
 * Schedules a skill to fire repeatedly. updateAutoSkill counts down and returns true when the
 * skill is due, then schedules the next firing one period later with a random shift of up to ten
 * percent either way.
 */
package com.fenbenia.coregame.logic;

import com.fenbenia.framework.utility.function.MathTool;

public class AutoSkillLogic {
	
	protected int skillListID_;
	protected int skillID_;
	protected float period_;
	protected float timeLeft_;
	
	public AutoSkillLogic(int SkillListID, int SkillID, float Period)
	{
		skillListID_ = SkillListID;
		skillID_ = SkillID;
		period_ = Period;
		timeLeft_ = 0;
		updateTimeLeft();
	}
	
	
	public int getSkillListID()
	{
		return skillListID_;
	}
	
	
	public int getSkillID()
	{
		return skillID_;
	}
	
	
	public boolean updateAutoSkill(float dt)
	{
		timeLeft_ -= dt;
		
		if (timeLeft_ <= 0)
		{
			updateTimeLeft();
			return true;
		}
		else
		{
			return false;
		}
	}
	
	
	protected void updateTimeLeft()
	{
		// Adding to the remaining time, which may already be negative, carries any overshoot into
		// the next interval. A random draw of 5 with period 10 adds 10.5.
		timeLeft_ += period_;
		
		// 時間誤差 -10%~+10%
		float offset = MathTool.getRandom(-10, 10) * period_ / 100;
		timeLeft_ += offset;
	}
	
	
}
