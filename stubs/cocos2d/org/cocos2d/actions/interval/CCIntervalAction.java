// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/** An action over duration seconds; step() feeds update() the elapsed share, 0 to 1. */
public class CCIntervalAction extends CCFiniteTimeAction {
	private float elapsed_;
	private boolean firstTick_;

	protected CCIntervalAction(float d) {
		duration = d;
	}

	public CCIntervalAction copy() {
		return new CCIntervalAction(duration);
	}

	public float getElapsed() {
		return elapsed_;
	}

	public void start(CCNode aTarget) {
		super.start(aTarget);
		elapsed_ = 0;
		firstTick_ = true;
	}

	/** The first step after start() counts as time 0. */
	public void step(float dt) {
		if (target == null)
			return;
		if (firstTick_)
			firstTick_ = false;
		else
			elapsed_ += dt;
		update(duration > 0 ? Math.min(1, elapsed_ / duration) : 1);
	}

	public boolean isDone() {
		return elapsed_ >= duration;
	}
}
