// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCRotateBy extends CCIntervalAction {
	private final float angle_;
	private float start_;

	protected CCRotateBy(float t, float angle) {
		super(t);
		angle_ = angle;
	}

	public CCRotateBy copy() {
		return new CCRotateBy(duration, angle_);
	}

	public void start(CCNode aTarget) {
		super.start(aTarget);
		start_ = aTarget.getRotation();
	}

	public void update(float t) {
		target.setRotation(start_ + angle_ * t);
	}
}
