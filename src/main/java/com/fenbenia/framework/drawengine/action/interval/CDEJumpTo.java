/*
 * Subclass of CCJumpTo with factories; action delegates to create, passing duration, destination,
 * jump height and jump count to the parent.
 */
package com.fenbenia.framework.drawengine.action.interval;

import org.cocos2d.actions.interval.CCJumpTo;
import org.cocos2d.types.CGPoint;

public class CDEJumpTo extends CCJumpTo {
	/**
	 * turn is passed through as the number of jumps.
	 */
	public static CCJumpTo action(float t, CGPoint v, float height, int turn) {
		return create(t,v, height,turn);
	}

	protected CDEJumpTo(float time, CGPoint pos, float height, int jumps) {
		super(time,pos, height, jumps);
	}

	public static CDEJumpTo create(float time, CGPoint pos, float height, int jumps) {
		return new CDEJumpTo(time,pos, height, jumps);
	}
}
