// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/** Runs other times times in a row; restarts fully on each start(). */
public class CCRepeat extends CCIntervalAction {
	private final CCFiniteTimeAction other_;
	private final int times_;
	private int done_;

	protected CCRepeat(CCFiniteTimeAction action, int times) {
		super(action.getDuration() * times);
		other_ = action;
		times_ = times;
	}

	public CCRepeat copy() {
		return new CCRepeat((CCFiniteTimeAction) other_.copy(), times_);
	}

	public void start(CCNode aTarget) {
		super.start(aTarget);
		done_ = 0;
		other_.start(aTarget);
	}

	public void stop() {
		if (done_ < times_)
			other_.stop();
		super.stop();
	}

	public void update(float t) {
		float runs = t * times_;
		CCNode node = target;
		while (done_ < times_ && (runs >= done_ + 1 || t >= 1)) {
			other_.update(1);
			other_.stop();
			if (++done_ < times_)
				other_.start(node);
		}
		if (done_ < times_)
			other_.update(runs - done_);
	}
}
