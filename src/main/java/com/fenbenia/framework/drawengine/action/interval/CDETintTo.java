/*
 * Thin subclass of CCTintTo that tints a node to the given ccColor3B over t; action forwards to
 * action_3, which builds it.
 */
package com.fenbenia.framework.drawengine.action.interval;

import org.cocos2d.actions.interval.CCTintTo;
import org.cocos2d.types.ccColor3B;

public class CDETintTo extends CCTintTo
{
	public static CCTintTo action(float duration, ccColor3B color)
	{
		return CDETintTo.action_3(duration, color);
	}

	protected CDETintTo(float t, ccColor3B c) 
	{
		super(t, c);
	}

	public static CDETintTo action_3(float t, ccColor3B c) {
		return new CDETintTo(t, c);
	}

}
