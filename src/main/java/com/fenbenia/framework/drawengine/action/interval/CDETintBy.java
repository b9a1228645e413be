/*
 * Thin subclass of CCTintBy that shifts a node's colour by the given ccColor3B over t; action
 * forwards to action_3, which builds it.
 */
package com.fenbenia.framework.drawengine.action.interval;

import org.cocos2d.actions.interval.CCTintBy;
import org.cocos2d.types.ccColor3B;

public class CDETintBy extends CCTintBy
{
	public static CCTintBy action(float duration, ccColor3B color)
	{
		return CDETintBy.action_3(duration, color);
	}

	protected CDETintBy(float t, ccColor3B c) 
	{
		super(t, c);
	}

	public static CDETintBy action_3(float t, ccColor3B c) {
		return new CDETintBy(t, c);
	}
}
