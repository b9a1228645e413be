// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCScaleTo extends CCIntervalAction {
	private final float endX_, endY_;
	private float startX_, startY_;

	protected CCScaleTo(float t, float sx, float sy) {
		super(t);
		endX_ = sx;
		endY_ = sy;
	}

	public CCScaleTo copy() {
		return new CCScaleTo(duration, endX_, endY_);
	}

	public void start(CCNode aTarget) {
		super.start(aTarget);
		startX_ = aTarget.getScaleX();
		startY_ = aTarget.getScaleY();
	}

	public void update(float t) {
		target.setScaleX(startX_ + (endX_ - startX_) * t);
		target.setScaleY(startY_ + (endY_ - startY_) * t);
	}
}
