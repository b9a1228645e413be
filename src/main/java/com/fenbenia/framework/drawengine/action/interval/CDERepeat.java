/*
 * Thin subclass of CCRepeat that runs the given finite action the given number of times; both
 * factories build it, and action returns it as CCRepeat.
 */
package com.fenbenia.framework.drawengine.action.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.interval.CCRepeat;

public class CDERepeat extends CCRepeat
{
	public static CCRepeat action(CCFiniteTimeAction action, int times)
	{
		return CDERepeat.action_3(action, times);
	}

	protected CDERepeat(CCFiniteTimeAction action, int t) {
		super(action, t);
	}

	public static CDERepeat action_3(CCFiniteTimeAction action, int t) {
		return new CDERepeat(action, t);
	}

}
