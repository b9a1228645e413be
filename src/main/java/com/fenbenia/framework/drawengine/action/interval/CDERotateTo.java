/*
 * Thin subclass of CCRotateTo that rotates a node to the angle ang over duration; action forwards
 * to action_3, which builds the instance.
 */
package com.fenbenia.framework.drawengine.action.interval;

import org.cocos2d.actions.interval.CCRotateTo;

public class CDERotateTo extends CCRotateTo
{
	public static CCRotateTo action(float duration, float ang)
	{
		return CDERotateTo.action_3(duration, ang);
	}
	
	protected CDERotateTo(float duration, float ang) 
	{
		super(duration, ang);
	}

	public static CDERotateTo action_3(float duration, float ang) {
		return new CDERotateTo(duration, ang);
	}
	
	
}
