// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.base;

import org.cocos2d.actions.interval.CCDelayTime;

public abstract class CCFiniteTimeAction extends CCAction {
	protected float duration;

	public float getDuration() {
		return duration;
	}

	/** An action that only lasts d seconds. */
	public static CCFiniteTimeAction action(float d) {
		return new CCDelayTime(d);
	}
}
