/*
 * Subclass of CCFadeTo with factories; action delegates to create, passing the duration and target
 * opacity to the parent.
 */
package com.fenbenia.framework.drawengine.action.interval;

import org.cocos2d.actions.interval.CCFadeTo;

public class CDEFadeTo extends CCFadeTo {
	public static CCFadeTo action(float t, int o) {
		return create(t,o);
	}

	protected CDEFadeTo(float t, int o) {
		super(t,o);
	}

	public static CDEFadeTo create(float t, int o) {
		return new CDEFadeTo(t,o);
	}
}
