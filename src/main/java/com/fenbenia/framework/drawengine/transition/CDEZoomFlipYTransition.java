/*
 * Subclass of CCZoomFlipYTransition with two static factories, where transition_2 returns what
 * transition_3 builds, typed as the library class.
 */
package com.fenbenia.framework.drawengine.transition;

import org.cocos2d.layers.CCScene;
import org.cocos2d.transitions.CCZoomFlipYTransition;

public class CDEZoomFlipYTransition extends CCZoomFlipYTransition {

	public static CCZoomFlipYTransition transition_2(float t, CCScene s, int orientation) {
		return transition_3(t, s, orientation);
	}

	public static CDEZoomFlipYTransition transition_3(float t, CCScene s, int orientation) {
		return new CDEZoomFlipYTransition(t, s, orientation);
	}

	/**
	 * Orientation is forwarded unchecked, leaving its meaning and valid values to the library.
	 */
	public CDEZoomFlipYTransition(float t, CCScene s, int orientation) {
		super(t, s, orientation);
	}
}
