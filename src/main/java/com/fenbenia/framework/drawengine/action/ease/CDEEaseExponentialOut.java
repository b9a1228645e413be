/*
 * Subclasses the cocos2d exponential-out ease action; the protected constructor forwards the
 * wrapped interval action unchanged.
 */
package com.fenbenia.framework.drawengine.action.ease;

import org.cocos2d.actions.ease.CCEaseExponentialOut;
import org.cocos2d.actions.interval.CCIntervalAction;

public class CDEEaseExponentialOut extends CCEaseExponentialOut {

	/**
	 * Public wrapper around the protected constructor that adds no arguments or checks, so code
	 * outside the package can create an instance.
	 */
	public static CDEEaseExponentialOut action_3(CCIntervalAction pAction) {
		return new CDEEaseExponentialOut(pAction);
	}

	protected CDEEaseExponentialOut(CCIntervalAction pAction) {
		super(pAction);
	}

}
