// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;

public class CCEaseExponentialInOut extends CCEaseAction {
	protected CCEaseExponentialInOut(CCIntervalAction action) {
		super(action);
	}
}
