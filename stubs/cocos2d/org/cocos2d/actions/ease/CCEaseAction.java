// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

/** Runs the inner action on the same timeline (the stand-in keeps time linear). */
public class CCEaseAction extends CCIntervalAction {
	protected CCIntervalAction other;

	public static CCEaseAction action(CCIntervalAction action) {
		return new CCEaseAction(action);
	}

	protected CCEaseAction(CCIntervalAction action) {
		super(action.getDuration());
		other = action;
	}

	public CCEaseAction copy() {
		return new CCEaseAction(other.copy());
	}

	public void start(CCNode aTarget) {
		super.start(aTarget);
		other.start(aTarget);
	}

	public void stop() {
		other.stop();
		super.stop();
	}

	public void update(float t) {
		other.update(t);
	}
}
