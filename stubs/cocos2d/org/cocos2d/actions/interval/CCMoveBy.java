// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveBy extends CCMoveTo {
	private final CGPoint by_;

	protected CCMoveBy(float t, CGPoint pos) {
		super(t, pos);
		by_ = CGPoint.make(pos.x, pos.y);
	}

	public CCMoveBy copy() {
		return new CCMoveBy(duration, by_);
	}

	public void start(CCNode aTarget) {
		super.start(aTarget);
		delta = CGPoint.make(by_.x, by_.y);
	}
}
