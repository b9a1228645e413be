/*
 * Subclass of CCShow with factories; action_3 delegates to create, which returns a new instance.
 */
package com.fenbenia.framework.drawengine.action.instant;

import org.cocos2d.actions.instant.CCShow;

public class CDEShow extends CCShow {
	
	public static CCShow action_3() {
		return create();
	}

	public static CDEShow create() {
		return new CDEShow();
	}	
}
