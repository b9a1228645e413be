/*
 * Subclasses the cocos2d exponential-in ease action; the protected constructor forwards the
 * wrapped interval action to the superclass without changes.
 */
package com.fenbenia.framework.drawengine.action.ease;

import org.cocos2d.actions.ease.CCEaseExponentialIn;
import org.cocos2d.actions.interval.CCIntervalAction;

public class CDEEaseExponentialIn extends CCEaseExponentialIn {

	protected CDEEaseExponentialIn(CCIntervalAction action) {
		super(action);
	}
}
