// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/** Runs one, then two; restarts fully on each start(). */
public class CCSequence extends CCIntervalAction {
	private final CCFiniteTimeAction[] actions_;
	private final float split_;
	private int last_ = -1;

	protected CCSequence(CCFiniteTimeAction one, CCFiniteTimeAction two) {
		super(one.getDuration() + two.getDuration());
		actions_ = new CCFiniteTimeAction[] { one, two };
		split_ = duration > 0 ? one.getDuration() / duration : 0;
	}

	public CCSequence copy() {
		return new CCSequence((CCFiniteTimeAction) actions_[0].copy(), (CCFiniteTimeAction) actions_[1].copy());
	}

	public void start(CCNode aTarget) {
		super.start(aTarget);
		last_ = -1;
	}

	public void stop() {
		if (last_ != -1)
			actions_[last_].stop();
		last_ = -1;
		super.stop();
	}

	public void update(float t) {
		int found = t < split_ ? 0 : 1;
		float local = found == 0 ? t / split_ : (split_ >= 1 ? 1 : (t - split_) / (1 - split_));
		CCNode node = target;
		if (found == 1 && last_ != 1) {
			if (last_ == -1)
				actions_[0].start(node);
			actions_[0].update(1);
			actions_[0].stop();
		}
		if (found != last_) {
			last_ = found;
			actions_[found].start(node);
		}
		actions_[found].update(local);
	}
}
