/*
 * Subclasses the cocos2d back-out ease action; the protected constructor forwards the wrapped
 * interval action unchanged.
 */
package com.fenbenia.framework.drawengine.action.ease;

import org.cocos2d.actions.ease.CCEaseBackOut;
import org.cocos2d.actions.interval.CCIntervalAction;

public class CDEEaseBackOut extends CCEaseBackOut {

	protected CDEEaseBackOut(CCIntervalAction pAction) {
		super(pAction);
	}
}
