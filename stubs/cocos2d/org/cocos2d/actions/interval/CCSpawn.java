// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/** Runs one and two together; lasts as long as the longer one. */
public class CCSpawn extends CCIntervalAction {
	private final CCFiniteTimeAction[] actions_;

	protected CCSpawn(CCFiniteTimeAction one, CCFiniteTimeAction two) {
		super(Math.max(one.getDuration(), two.getDuration()));
		actions_ = new CCFiniteTimeAction[] { one, two };
	}

	public CCSpawn copy() {
		return new CCSpawn((CCFiniteTimeAction) actions_[0].copy(), (CCFiniteTimeAction) actions_[1].copy());
	}

	public void start(CCNode aTarget) {
		super.start(aTarget);
		for (CCFiniteTimeAction a : actions_)
			a.start(aTarget);
	}

	public void stop() {
		for (CCFiniteTimeAction a : actions_)
			a.stop();
		super.stop();
	}

	public void update(float t) {
		for (CCFiniteTimeAction a : actions_)
			a.update(a.getDuration() > 0 ? Math.min(1, t * duration / a.getDuration()) : 1);
	}
}
