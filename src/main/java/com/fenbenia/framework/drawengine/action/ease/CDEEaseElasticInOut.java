/*
 * Subclasses the cocos2d elastic-in-out ease action; the protected constructor passes the wrapped
 * interval action and the period to the superclass unchanged.
 */
package com.fenbenia.framework.drawengine.action.ease;

import org.cocos2d.actions.ease.CCEaseElasticInOut;
import org.cocos2d.actions.interval.CCIntervalAction;

public class CDEEaseElasticInOut extends CCEaseElasticInOut {

	protected CDEEaseElasticInOut(CCIntervalAction pAction, float period) {
		super(pAction, period);
	}
}
