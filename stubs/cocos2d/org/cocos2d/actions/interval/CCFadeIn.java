// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.interval;

public class CCFadeIn extends CCIntervalAction {
	protected CCFadeIn(float t) {
		super(t);
	}
}
