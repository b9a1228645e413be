// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveTo extends CCIntervalAction {
	private final CGPoint end_;
	protected CGPoint startPosition, delta;

	protected CCMoveTo(float t, CGPoint pos) {
		super(t);
		end_ = CGPoint.make(pos.x, pos.y);
	}

	public CCMoveTo copy() {
		return new CCMoveTo(duration, end_);
	}

	public void start(CCNode aTarget) {
		super.start(aTarget);
		startPosition = aTarget.getPosition();
		delta = CGPoint.ccpSub(end_, startPosition);
	}

	public void update(float t) {
		target.setPosition(startPosition.x + delta.x * t, startPosition.y + delta.y * t);
	}
}
