/*
 * Subclass of CCFlipYTransition; transition_2 forwards to transition_3, which builds the instance,
 * and only the declared return type differs.
 */
package com.fenbenia.framework.drawengine.transition;

import org.cocos2d.layers.CCScene;
import org.cocos2d.transitions.CCFlipYTransition;

public class CDEFlipYTransition extends CCFlipYTransition {

	public static CCFlipYTransition transition_2(float t, CCScene s, int orientation) {
		return transition_3(t, s, orientation);
	}

	public static CDEFlipYTransition transition_3(float t, CCScene s, int orientation) {
		return new CDEFlipYTransition(t, s, orientation);
	}

	/**
	 * Passes orientation unchecked to the library constructor, which decides its meaning.
	 */
	public CDEFlipYTransition(float t, CCScene s, int orientation) {
		super(t, s, orientation);
	}
}
