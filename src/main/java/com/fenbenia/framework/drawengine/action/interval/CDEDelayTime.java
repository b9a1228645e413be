/*
 * Subclass of CCDelayTime with factories; action_4 delegates to create, passing the duration to
 * the parent.
 */
package com.fenbenia.framework.drawengine.action.interval;

import org.cocos2d.actions.interval.CCDelayTime;

public class CDEDelayTime extends CCDelayTime {
	public static CCDelayTime action_4(float t) {
		return create(t);
	}

	protected CDEDelayTime(float t) {
		super(t);
	}

	public static CDEDelayTime create(float t) {
		return new CDEDelayTime(t);
	}
}
