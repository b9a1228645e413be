/*
 * Subclasses the cocos2d repeat-forever action; the protected constructor forwards the wrapped
 * interval action unchanged to the superclass.
 */
package com.fenbenia.framework.drawengine.action.base;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCIntervalAction;

public class CDERepeatForever extends CCRepeatForever {

	protected CDERepeatForever(CCIntervalAction action) {
		super(action);
	}
}
