/*
 * Thin subclass of CCReverseTime that plays the given finite action backwards in time; action and
 * action_3 both build it, and action declares the base return type.
 */
package com.fenbenia.framework.drawengine.action.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.interval.CCReverseTime;

public class CDEReverseTime extends CCReverseTime{

	public static CCReverseTime action(CCFiniteTimeAction action)
	{
		return CDEReverseTime.action_3(action);
	}
	
	protected CDEReverseTime(CCFiniteTimeAction action) 
	{
		super(action);
	}

	public static CDEReverseTime action_3(CCFiniteTimeAction action) {
		return new CDEReverseTime(action);
	}
}
