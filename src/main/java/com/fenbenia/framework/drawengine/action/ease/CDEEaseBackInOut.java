/*
 * Subclasses the cocos2d back-in-out ease action; the protected constructor forwards the wrapped
 * interval action unchanged.
 */
package com.fenbenia.framework.drawengine.action.ease;

import org.cocos2d.actions.ease.CCEaseBackInOut;
import org.cocos2d.actions.interval.CCIntervalAction;

public class CDEEaseBackInOut extends CCEaseBackInOut {

	protected CDEEaseBackInOut(CCIntervalAction pAction) {
		super(pAction);
	}
}
