// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
	protected CCNode target;
	private CCNode originalTarget_;

	/** Implemented by the actions that can be copied. */
	public CCAction copy() {
		throw new UnsupportedOperationException(getClass().getName() + ".copy()");
	}

	public void start(CCNode aTarget) {
		target = originalTarget_ = aTarget;
	}

	public void stop() {
		target = null;
	}

	public boolean isDone() {
		return true;
	}

	public void step(float dt) {
	}

	/** Sets the state at time t, 0 to 1. */
	public void update(float t) {
	}

	/** Project API: remembers the node that a later start(getOriginalTarget()) runs on. */
	public void assignTarget(CCNode aTarget) {
		originalTarget_ = aTarget;
	}

	public CCNode getOriginalTarget() {
		return originalTarget_;
	}
}
