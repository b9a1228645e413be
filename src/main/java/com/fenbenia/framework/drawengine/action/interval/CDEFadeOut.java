/*
 * Subclass of CCFadeOut with factories; action_4 delegates to create, passing the duration to the
 * parent.
 */
package com.fenbenia.framework.drawengine.action.interval;

import org.cocos2d.actions.interval.CCFadeOut;

public class CDEFadeOut extends CCFadeOut {
	public static CCFadeOut action_4(float t) {
		return create(t);
	}

	protected CDEFadeOut(float t) {
		super(t);
	}

	public static CDEFadeOut create(float t) {
		return new CDEFadeOut(t);
	}
}
