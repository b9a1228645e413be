/*
 * Thin subclass of CCProgressTo; action and action_3 both build it from a duration and a target
 * percentage, and action declares the base return type.
 */
package com.fenbenia.framework.drawengine.action.interval;

import org.cocos2d.actions.interval.CCProgressTo;

public class CDEProgressTo extends CCProgressTo
{
	public static CCProgressTo action(float duration, float percent)
	{
		return CDEProgressTo.action_3(duration, percent);
	}

	protected CDEProgressTo(float duration, float percent) 
	{
		super(duration, percent);
	}

	public static CDEProgressTo action_3(float t, float s) {
		return new CDEProgressTo(t, s);
	}

}
