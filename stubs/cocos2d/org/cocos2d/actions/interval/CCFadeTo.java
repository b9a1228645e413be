// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.interval;

public class CCFadeTo extends CCIntervalAction {
	protected CCFadeTo(float t, int opacity) {
		super(t);
	}
}
