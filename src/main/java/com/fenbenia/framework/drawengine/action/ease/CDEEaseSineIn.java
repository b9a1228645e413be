/*
 * Subclasses the cocos2d sine-in ease action; the protected constructor forwards the wrapped
 * interval action unchanged.
 */
package com.fenbenia.framework.drawengine.action.ease;

import org.cocos2d.actions.ease.CCEaseSineIn;
import org.cocos2d.actions.interval.CCIntervalAction;

public class CDEEaseSineIn extends CCEaseSineIn {

	protected CDEEaseSineIn(CCIntervalAction pAction) {
		super(pAction);
	}

}
