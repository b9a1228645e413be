/*
 * Subclasses the cocos2d sine-out ease action; the protected constructor forwards the wrapped
 * interval action unchanged.
 */
package com.fenbenia.framework.drawengine.action.ease;

import org.cocos2d.actions.ease.CCEaseSineOut;
import org.cocos2d.actions.interval.CCIntervalAction;

public class CDEEaseSineOut extends CCEaseSineOut {

	protected CDEEaseSineOut(CCIntervalAction pAction) {
		super(pAction);
	}

}
