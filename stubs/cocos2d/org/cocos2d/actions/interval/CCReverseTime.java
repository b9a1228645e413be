// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCReverseTime extends CCIntervalAction {
	protected CCReverseTime(CCFiniteTimeAction action) {
		super(action.getDuration());
	}
}
