/*
 * Subclass of CCHide with factories; action_3 delegates to create, which returns a new instance.
 */
package com.fenbenia.framework.drawengine.action.instant;

import org.cocos2d.actions.instant.CCHide;

public class CDEHide extends CCHide {
	
	public static CCHide action_3() {
		return create();
	}

	public static CDEHide create() {
		return new CDEHide();
	}	
}
