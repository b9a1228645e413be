// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.interval;

import org.cocos2d.types.CCBezierConfig;

public class CCBezierBy extends CCIntervalAction {
	protected CCBezierBy(float t, CCBezierConfig c) {
		super(t);
	}
}
