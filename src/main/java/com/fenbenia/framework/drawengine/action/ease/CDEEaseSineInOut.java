/*
 * Subclasses the cocos2d sine-in-out ease action; the protected constructor forwards the wrapped
 * interval action unchanged.
 */
package com.fenbenia.framework.drawengine.action.ease;

import org.cocos2d.actions.ease.CCEaseSineInOut;
import org.cocos2d.actions.interval.CCIntervalAction;

public class CDEEaseSineInOut extends CCEaseSineInOut {

	protected CDEEaseSineInOut(CCIntervalAction pAction) {
		super(pAction);
	}

}
