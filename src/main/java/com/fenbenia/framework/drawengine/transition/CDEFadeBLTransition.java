/*
 * Subclass of CCFadeBLTransition that passes the duration and incoming scene straight to the
 * library constructor.
 */
package com.fenbenia.framework.drawengine.transition;

import org.cocos2d.layers.CCScene;
import org.cocos2d.transitions.CCFadeBLTransition;

public class CDEFadeBLTransition extends CCFadeBLTransition {

	public CDEFadeBLTransition(float t, CCScene s) {
		super(t, s);
	}
}
