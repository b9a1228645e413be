// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.interval;

public class CCDelayTime extends CCIntervalAction {
	public CCDelayTime(float d) {
		super(d);
	}

	public CCDelayTime copy() {
		return new CCDelayTime(duration);
	}
}
