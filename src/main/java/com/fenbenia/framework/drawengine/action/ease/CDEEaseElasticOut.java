/*
 * Subclasses the cocos2d elastic-out ease action; the protected constructor forwards any period,
 * and the static factory builds instances with one fixed period.
 */
package com.fenbenia.framework.drawengine.action.ease;

import org.cocos2d.actions.ease.CCEaseElasticOut;
import org.cocos2d.actions.interval.CCIntervalAction;

public class CDEEaseElasticOut extends CCEaseElasticOut {

	/**
	 * Gives callers outside this package a public way to build an instance, always with a period
	 * of 0.3f.
	 */
	public static CDEEaseElasticOut action_3(CCIntervalAction pAction) {
		return new CDEEaseElasticOut(pAction, 0.3f);
	}

	protected CDEEaseElasticOut(CCIntervalAction pAction, float period) {
		super(pAction, period);
	}

}
