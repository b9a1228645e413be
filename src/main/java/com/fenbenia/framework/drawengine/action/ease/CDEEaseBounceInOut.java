/*
 * Subclasses the cocos2d bounce-in-out ease action; the protected constructor forwards the wrapped
 * interval action to the superclass unchanged.
 */
package com.fenbenia.framework.drawengine.action.ease;

import org.cocos2d.actions.ease.CCEaseBounceInOut;
import org.cocos2d.actions.interval.CCIntervalAction;

public class CDEEaseBounceInOut extends CCEaseBounceInOut {

	protected CDEEaseBounceInOut(CCIntervalAction pAction) {
		super(pAction);
	}

}
