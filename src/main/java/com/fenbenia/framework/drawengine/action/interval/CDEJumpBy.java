/*
 * Subclass of CCJumpBy with factories; action delegates to create, passing duration, offset, jump
 * height and jump count to the parent.
 */
package com.fenbenia.framework.drawengine.action.interval;

import org.cocos2d.actions.interval.CCJumpBy;
import org.cocos2d.types.CGPoint;

public class CDEJumpBy extends CCJumpBy {
	/**
	 * turn is passed through as the number of jumps.
	 */
	public static CCJumpBy action(float t, CGPoint v, float height, int turn) {
		return create(t,v, height,turn);
	}

	protected CDEJumpBy(float time, CGPoint pos, float height, int jumps) {
		super(time,pos, height, jumps);
	}

	public static CDEJumpBy create(float time, CGPoint pos, float height, int jumps) {
		return new CDEJumpBy(time,pos, height, jumps);
	}
}
