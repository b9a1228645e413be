/*
 * Subclass of CCBlink with factories; action_3 delegates to create, passing duration and blink
 * count to the parent.
 */
package com.fenbenia.framework.drawengine.action.interval;

import org.cocos2d.actions.interval.CCBlink;

public class CDEBlink extends CCBlink {
	public static CCBlink action_3(float t, int c) {
		return create(t,c);
	}

	protected CDEBlink(float t, int blinks) {
		super(t,blinks);
	}

	public static CDEBlink create(float t, int blinks) {
		return new CDEBlink(t,blinks);
	}
}
