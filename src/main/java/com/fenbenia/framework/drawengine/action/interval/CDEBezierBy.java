/*
 * Subclass of CCBezierBy that adds factories; action delegates to create, which passes duration
 * and curve config to the parent.
 */
package com.fenbenia.framework.drawengine.action.interval;

import org.cocos2d.actions.interval.CCBezierBy;
import org.cocos2d.types.CCBezierConfig;

public class CDEBezierBy extends CCBezierBy {
	public static CCBezierBy action(float t, CCBezierConfig c) {
		return create(t,c);
	}

	protected CDEBezierBy(float t, CCBezierConfig c) {
		super(t,c);
	}

	public static CDEBezierBy create(float t, CCBezierConfig c) {
		return new CDEBezierBy(t, c);
	}
}
