// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.interval;

import org.cocos2d.types.CGPoint;

public class CCJumpBy extends CCIntervalAction {
	protected CCJumpBy(float t, CGPoint pos, float height, int jumps) {
		super(t);
	}
}
