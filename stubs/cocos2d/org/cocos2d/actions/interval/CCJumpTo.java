// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.interval;

import org.cocos2d.types.CGPoint;

public class CCJumpTo extends CCJumpBy {
	protected CCJumpTo(float t, CGPoint pos, float height, int jumps) {
		super(t, pos, height, jumps);
	}
}
