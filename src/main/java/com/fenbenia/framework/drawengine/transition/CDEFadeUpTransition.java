/*
 * Subclass of CCFadeUpTransition that forwards the duration and incoming scene unchanged to the
 * library.
 */
package com.fenbenia.framework.drawengine.transition;

import org.cocos2d.layers.CCScene;
import org.cocos2d.transitions.CCFadeUpTransition;

public class CDEFadeUpTransition extends CCFadeUpTransition {

	public CDEFadeUpTransition(float t, CCScene s) {
		super(t, s);
	}
}
