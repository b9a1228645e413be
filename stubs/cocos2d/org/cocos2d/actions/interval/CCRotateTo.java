// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.interval;

public class CCRotateTo extends CCIntervalAction {
	protected CCRotateTo(float t, float angle) {
		super(t);
	}
}
