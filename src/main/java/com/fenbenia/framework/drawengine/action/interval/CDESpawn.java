package com.fenbenia.framework.drawengine.action.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.interval.CCSpawn;

public class CDESpawn extends CCSpawn
{
	public static CCSpawn actions(CCFiniteTimeAction action, CCFiniteTimeAction ...actions)
	{
		return CDESpawn.actions_2(action, actions);
	}

	protected CDESpawn(CCFiniteTimeAction one_, CCFiniteTimeAction two_)
	{
		super(one_, two_);
	}
	
	public static CDESpawn actions_2(CCFiniteTimeAction action1, CCFiniteTimeAction ... actions) 
	{
		// With a null first action, prev stays null.
		CCFiniteTimeAction prev = action1;
		if (action1 != null)
		{
			// A single action is paired with a zero-length action, as in CDESequence.
			if (actions.length == 0)
				return new CDESpawn(action1, CCFiniteTimeAction.action(0));
			for (CCFiniteTimeAction now : actions) 
				prev = new CDESpawn(prev, now);
		}
		return (CDESpawn)prev;
	}

}
