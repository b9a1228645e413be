/*
 * Subclasses the cocos2d ease-in action and forwards the wrapped interval action and the rate
 * unchanged to the superclass.
 */
package com.fenbenia.framework.drawengine.action.ease;

import org.cocos2d.actions.ease.CCEaseIn;
import org.cocos2d.actions.interval.CCIntervalAction;

public class CDEEaseIn extends CCEaseIn {

	protected CDEEaseIn(CCIntervalAction pAction, float rate) {
		super(pAction, rate);
	}

}
