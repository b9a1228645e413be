/*
 * Subclasses the cocos2d speed action and forwards the wrapped interval action and the rate to the
 * superclass unchanged.
 */
package com.fenbenia.framework.drawengine.action.base;

import org.cocos2d.actions.base.CCSpeed;
import org.cocos2d.actions.interval.CCIntervalAction;

public class CDESpeed extends CCSpeed {

	protected CDESpeed(CCIntervalAction action, float rate) {
		super(action, rate);
	}

}
