// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.interval;

public class CCProgressTo extends CCIntervalAction {
	protected CCProgressTo(float t, float percent) {
		super(t);
	}
}
