/*
 * Thin subclass of CCScaleBy built through static factories. action_3 and action_4 forward to
 * action_5 and action_6, which construct it, and the uniform form passes its single scale as both
 * the x and y factor.
 */
package com.fenbenia.framework.drawengine.action.interval;

import org.cocos2d.actions.interval.CCScaleBy;

public class CDEScaleBy extends CCScaleBy
{
	public static CCScaleBy action_3(float duration, float scale)
	{
		return CDEScaleBy.action_5(duration, scale);
	}

	public static CCScaleBy action_4(float duration, float scaleX, float scaleY)
	{
		return CDEScaleBy.action_6(duration, scaleX, scaleY);
	}

	public static CDEScaleBy action_5(float t, float s) 
	{
		return new CDEScaleBy(t, s, s);
	}

	public static CDEScaleBy action_6(float t, float sx, float sy) 
	{
		return new CDEScaleBy(t, sx, sy);
	}

	protected CDEScaleBy(float t, float s) {
		super(t, s, s);
	}

	protected CDEScaleBy(float t, float sx, float sy) {
		super(t, sx, sy);
	}
}
