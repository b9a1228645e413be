// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;

public class CCEaseBackIn extends CCEaseAction {
	protected CCEaseBackIn(CCIntervalAction action) {
		super(action);
	}
}
