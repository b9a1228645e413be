/*
 * Subclass of CCFadeDownTransition whose constructor hands the duration and incoming scene
 * directly to the library.
 */
package com.fenbenia.framework.drawengine.transition;

import org.cocos2d.layers.CCScene;
import org.cocos2d.transitions.CCFadeDownTransition;

public class CDEFadeDownTransition extends CCFadeDownTransition {

	public CDEFadeDownTransition(float t, CCScene s) {
		super(t, s);
	}
}
