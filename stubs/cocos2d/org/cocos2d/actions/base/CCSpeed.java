// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.base;

import org.cocos2d.actions.interval.CCIntervalAction;

public class CCSpeed extends CCAction {
	protected CCSpeed(CCIntervalAction action, float rate) {
	}
}
