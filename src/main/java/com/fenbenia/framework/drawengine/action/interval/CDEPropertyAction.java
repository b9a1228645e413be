/*
 * Thin subclass of CCPropertyAction that animates the property named by key from one float to
 * another over aDuration. action and action_3 build the same object, and action returns it typed
 * as the base class.
 */
package com.fenbenia.framework.drawengine.action.interval;

import org.cocos2d.actions.interval.CCPropertyAction;

public class CDEPropertyAction extends CCPropertyAction
{
	public static CCPropertyAction action(float aDuration, String key, float from, float to)
	{
		return CDEPropertyAction.action_3(aDuration, key, from, to);
	}
	
	protected CDEPropertyAction(float aDuration, String key, float from, float to) 
	{
		super(aDuration, key, from, to);
	}

	public static CDEPropertyAction action_3(float aDuration, String key, float from, float to) {
		return new CDEPropertyAction(aDuration, key, from, to);
	}
}
