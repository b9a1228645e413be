// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.base;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
	protected CCIntervalAction other;

	public static CCRepeatForever action(CCIntervalAction action) {
		return new CCRepeatForever(action);
	}

	protected CCRepeatForever(CCIntervalAction action) {
		other = action;
	}

	public CCRepeatForever copy() {
		return new CCRepeatForever((CCIntervalAction) other.copy());
	}

	public void start(CCNode aTarget) {
		super.start(aTarget);
		other.start(aTarget);
	}

	public void step(float dt) {
		if (target == null)
			return;
		other.step(dt);
		if (other.isDone()) {
			float over = other.getElapsed() - other.getDuration();
			other.start(target);
			other.step(0);
			other.step(over);
		}
	}

	public void stop() {
		other.stop();
		super.stop();
	}

	public boolean isDone() {
		return false;
	}
}
