/*
 * Subclass of CCMoveTo with factories; action_3 delegates to create, passing the duration and
 * destination to the parent.
 */
package com.fenbenia.framework.drawengine.action.interval;

import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.types.CGPoint;

public class CDEMoveTo extends CCMoveTo {
	public static CCMoveTo action_3(float t, CGPoint p) {
		return create(t,p);
	}

	protected CDEMoveTo(float t, CGPoint pos) {
		super(t, pos);
	}

	public static CDEMoveTo create(float t, CGPoint pos) {
		return new CDEMoveTo(t,pos);
	}
}
