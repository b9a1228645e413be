/*
 * Thin subclass of CCScaleTo built through static factories. The action overloads forward to
 * action_3 and action_4, and the single-scale forms reach the two-factor constructor with the same
 * value for x and y.
 */
package com.fenbenia.framework.drawengine.action.interval;

import org.cocos2d.actions.interval.CCScaleTo;

public class CDEScaleTo extends CCScaleTo
{
	public static CCScaleTo action(float duration, float scale)
	{
		return CDEScaleTo.action_3(duration, scale);
	}

	public static CCScaleTo action(float duration, float scaleX, float scaleY)
	{
		return CDEScaleTo.action_4(duration, scaleX, scaleY);
	}

	public static CDEScaleTo action_3(float t, float s) 
	{
		return new CDEScaleTo(t, s);
	}

	public static CDEScaleTo action_4(float t, float sx, float sy) 
	{
		return new CDEScaleTo(t, sx, sy);
	}

	protected CDEScaleTo(float t, float s) {
		this(t, s, s);
	}

	protected CDEScaleTo(float t, float sx, float sy) {
		super(t, sx, sy);
	}
}
