// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;

public class CCEaseBackOut extends CCEaseAction {
	protected CCEaseBackOut(CCIntervalAction action) {
		super(action);
	}
}
