/*
 * Subclass of CCMoveBy with factories; action_4 delegates to create, passing the duration and
 * offset to the parent.
 */
package com.fenbenia.framework.drawengine.action.interval;

import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.types.CGPoint;

public class CDEMoveBy extends CCMoveBy {
	public static CCMoveBy action_4(float t, CGPoint p) {
		return create(t,p);
	}

	protected CDEMoveBy(float t, CGPoint pos) {
		super(t, pos);
	}

	public static CDEMoveBy create(float duration, CGPoint pos) {
		return new CDEMoveBy(duration, pos);
	}
}
