/*
 * Subclasses the cocos2d ease-in-out action; the protected constructor passes the wrapped interval
 * action and the rate to the superclass unchanged.
 */
package com.fenbenia.framework.drawengine.action.ease;

import org.cocos2d.actions.ease.CCEaseInOut;
import org.cocos2d.actions.interval.CCIntervalAction;

public class CDEEaseInOut extends CCEaseInOut {

	protected CDEEaseInOut(CCIntervalAction pAction, float rate) {
		super(pAction, rate);
	} 

}
