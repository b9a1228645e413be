/*
 * Times a value change for a data type. updateData counts down and returns true when the change is
 * due; a repeating entry restarts its countdown, using its initial time as the period.
 */
package com.fenbenia.coregame.logic;

public class ChangeData {
	
	protected int dataType_;
	protected float timeLeft_;
	protected float period_;
	protected float valueChange_;
	protected boolean isRepeat_;
	
	
	public ChangeData(int DataType, float TimeLeft, float ValueChange, boolean IsRepeat)
	{
		dataType_ = DataType;
		timeLeft_ = TimeLeft;
		period_ = timeLeft_;
		valueChange_ = ValueChange;
		isRepeat_ = IsRepeat;
	}
	
	
	public boolean updateData(float dt)
	{
		boolean isTrigger = false;
		timeLeft_ -= dt;
		
		if (timeLeft_ <= 0)
		{
			isTrigger = true;

			// A non-repeating entry stays at or below 0, so it returns true on every later call
			// too.
			if (isRepeat_)
			{
				timeLeft_ += period_;
			}
		}
		
		return isTrigger;
	}
	
	
	public int getDataType()
	{
		return dataType_;
	}
	
	
	public float getTimeLeft()
	{
		return timeLeft_;
	}
	
	
	public float getValueChange()
	{
		return valueChange_;
	}

	
	public boolean getIsRepeat()
	{
		return isRepeat_;
	}

	
	
}
