/*
 * Thin subclass of CCRotateBy that rotates a node by angle over duration; action forwards to
 * action_3, which builds the instance.
 */
package com.fenbenia.framework.drawengine.action.interval;

import org.cocos2d.actions.interval.CCRotateBy;

public class CDERotateBy extends CCRotateBy
{
	public static CCRotateBy action(float duration, float angle)
	{
		return CDERotateBy.action_3(duration, angle);
	}

	protected CDERotateBy(float t, float a) 
	{
		super(t, a);
	}

	public static CDERotateBy action_3(float t, float a) {
		return new CDERotateBy(t, a);
	}
	
}
