// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.interval;

public class CCPropertyAction extends CCIntervalAction {
	protected CCPropertyAction(float t, String key, float from, float to) {
		super(t);
	}
}
