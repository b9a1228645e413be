/*
 * Subclasses the cocos2d bounce-in ease action; the protected constructor forwards the wrapped
 * interval action unchanged.
 */
package com.fenbenia.framework.drawengine.action.ease;

import org.cocos2d.actions.ease.CCEaseBounceIn;
import org.cocos2d.actions.interval.CCIntervalAction;

public class CDEEaseBounceIn extends CCEaseBounceIn {

	protected CDEEaseBounceIn(CCIntervalAction pAction) {
		super(pAction);
	}

}
