/*
 * Subclasses the cocos2d ease-out action and forwards the wrapped interval action and the rate
 * unchanged to the superclass.
 */
package com.fenbenia.framework.drawengine.action.ease;

import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.interval.CCIntervalAction;

public class CDEEaseOut extends CCEaseOut {

	protected CDEEaseOut(CCIntervalAction pAction, float rate) {
		super(pAction, rate);
	}

}
