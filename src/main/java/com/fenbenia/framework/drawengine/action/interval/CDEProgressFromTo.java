/*
 * Thin subclass of CCProgressFromTo whose static factories build it from a duration and start and
 * end percentages.
 */
package com.fenbenia.framework.drawengine.action.interval;

import org.cocos2d.actions.interval.CCProgressFromTo;

public class CDEProgressFromTo extends CCProgressFromTo
{
	/**
	 * Builds the same object as action_3; only the declared return type is the cocos2d base type.
	 */
	public static CCProgressFromTo action(float duration, float fromPercentage, float toPercentage)
	{
		return CDEProgressFromTo.action_3(duration, fromPercentage, toPercentage);
	}

	protected CDEProgressFromTo(float t, float fromPercentage, float toPercentage) 
	{
		super(t, fromPercentage, toPercentage);
	}

	public static CDEProgressFromTo action_3(float t, float fromPercentage,
			float toPercentage) {
		return new CDEProgressFromTo(t, fromPercentage, toPercentage);
	}
}
