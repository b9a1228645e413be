/*
 * Subclasses the cocos2d exponential-in-out ease action; the protected constructor hands the
 * wrapped interval action to the superclass without any changes.
 */
package com.fenbenia.framework.drawengine.action.ease;

import org.cocos2d.actions.ease.CCEaseExponentialInOut;
import org.cocos2d.actions.interval.CCIntervalAction;

public class CDEEaseExponentialInOut extends CCEaseExponentialInOut {

	protected CDEEaseExponentialInOut(CCIntervalAction pAction) {
		super(pAction);
	} 
	
}
