/*
 * Subclasses the cocos2d rate-based ease action; the protected constructor passes the wrapped
 * interval action and the rate to the superclass unchanged.
 */
package com.fenbenia.framework.drawengine.action.ease;

import org.cocos2d.actions.ease.CCEaseRateAction;
import org.cocos2d.actions.interval.CCIntervalAction;

public class CDEEaseRateAction extends CCEaseRateAction {

	protected CDEEaseRateAction(CCIntervalAction pAction, float rate) {
		super(pAction, rate);
	}

}
