/*
 * Subclasses the cocos2d elastic-in ease action and forwards both the wrapped interval action and
 * the period unchanged to the superclass.
 */
package com.fenbenia.framework.drawengine.action.ease;

import org.cocos2d.actions.ease.CCEaseElasticIn;
import org.cocos2d.actions.interval.CCIntervalAction;

public class CDEEaseElasticIn extends CCEaseElasticIn {

	protected CDEEaseElasticIn(CCIntervalAction pAction, float period) {
		super(pAction, period);
	}
}
