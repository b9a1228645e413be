// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.instant;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCPlace extends CCInstantAction {
	private final CGPoint position_;

	protected CCPlace(CGPoint pos) {
		position_ = CGPoint.make(pos.x, pos.y);
	}

	public CCPlace copy() {
		return new CCPlace(position_);
	}

	public void start(CCNode aTarget) {
		super.start(aTarget);
		aTarget.setPosition(position_);
	}
}
