/*
 * Subclass of CCBezierTo that adds factories; action delegates to create, which passes duration
 * and curve config to the parent.
 */
package com.fenbenia.framework.drawengine.action.interval;

import org.cocos2d.actions.interval.CCBezierTo;
import org.cocos2d.types.CCBezierConfig;

public class CDEBezierTo extends CCBezierTo {
	public static CCBezierTo action(float t, CCBezierConfig c) {
		return create(t,c);
	}

	protected CDEBezierTo(float t, CCBezierConfig c) {
		super(t,c);
	}

	public static CDEBezierTo create(float t, CCBezierConfig c) {
		return new CDEBezierTo(t, c);
	}
}
