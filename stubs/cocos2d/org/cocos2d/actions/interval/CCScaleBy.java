// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.interval;

public class CCScaleBy extends CCIntervalAction {
	protected CCScaleBy(float t, float sx, float sy) {
		super(t);
	}
}
