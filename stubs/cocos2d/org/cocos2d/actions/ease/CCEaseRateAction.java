// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;

public class CCEaseRateAction extends CCEaseAction {
	protected CCEaseRateAction(CCIntervalAction action, float rate) {
		super(action);
	}
}
