/*
 * Subclasses the base cocos2d ease action; the protected constructor hands the wrapped interval
 * action to the superclass unchanged.
 */
package com.fenbenia.framework.drawengine.action.ease;

import org.cocos2d.actions.ease.CCEaseAction;
import org.cocos2d.actions.interval.CCIntervalAction;

public class CDEEaseAction extends CCEaseAction {
	
	protected CDEEaseAction(CCIntervalAction pAction) {
		super(pAction);
	} 
}
