/*
 * Subclasses the cocos2d back-in ease action; the protected constructor forwards the wrapped
 * interval action unchanged.
 */
package com.fenbenia.framework.drawengine.action.ease;

import org.cocos2d.actions.ease.CCEaseBackIn;
import org.cocos2d.actions.interval.CCIntervalAction;

public class CDEEaseBackIn extends CCEaseBackIn {

	protected CDEEaseBackIn(CCIntervalAction pAction) {
		super(pAction);
	}
}
