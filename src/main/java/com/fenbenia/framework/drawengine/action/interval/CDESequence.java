/*
 * Thin subclass of CCSequence whose factories chain any number of finite actions into left-nested
 * two-part sequences.
 */
package com.fenbenia.framework.drawengine.action.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.interval.CCSequence;

public class CDESequence extends CCSequence
{
	public static CCSequence actions(CCFiniteTimeAction action, CCFiniteTimeAction ... actions)
	{
		return CDESequence.actions_2(action, actions);
	}

	protected CDESequence(CCFiniteTimeAction one, CCFiniteTimeAction two) 
	{
		super(one, two);
	}
		
	public static CDESequence actions_2(CCFiniteTimeAction action1, CCFiniteTimeAction ... actions) 
	{
		// A lone action is paired with a zero-length action because each sequence needs two parts;
		// otherwise a, b, c becomes ((a, b), c).
		if (actions.length == 0)
			return new CDESequence(action1, CCFiniteTimeAction.action(0));
		
		CCFiniteTimeAction prev = action1;
		for (CCFiniteTimeAction now : actions) 
			prev = new CDESequence(prev, now);
		return (CDESequence)prev;
	}


}
