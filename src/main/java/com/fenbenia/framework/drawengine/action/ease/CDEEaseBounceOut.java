/*
 * Subclasses the cocos2d bounce-out ease action; the protected constructor forwards the wrapped
 * interval action unchanged.
 */
package com.fenbenia.framework.drawengine.action.ease;

import org.cocos2d.actions.ease.CCEaseBounceOut;
import org.cocos2d.actions.interval.CCIntervalAction;

public class CDEEaseBounceOut extends CCEaseBounceOut {

	protected CDEEaseBounceOut(CCIntervalAction pAction) {
		super(pAction);
	}

}
