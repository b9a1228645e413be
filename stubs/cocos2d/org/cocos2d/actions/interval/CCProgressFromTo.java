// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.interval;

public class CCProgressFromTo extends CCIntervalAction {
	protected CCProgressFromTo(float t, float fromPercentage, float toPercentage) {
		super(t);
	}
}
