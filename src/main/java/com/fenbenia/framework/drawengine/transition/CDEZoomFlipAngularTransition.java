/*
 * Subclass of CCZoomFlipAngularTransition with two static factories, where transition_2 returns
 * what transition_3 builds, typed as the library class.
 */
package com.fenbenia.framework.drawengine.transition;

import org.cocos2d.layers.CCScene;
import org.cocos2d.transitions.CCZoomFlipAngularTransition;

public class CDEZoomFlipAngularTransition extends CCZoomFlipAngularTransition {

	public static CCZoomFlipAngularTransition transition_2(float t, CCScene s, int orientation) {
		return transition_3(t, s, orientation);
	}

	public static CDEZoomFlipAngularTransition transition_3(float t, CCScene s, int orientation) {
		return new CDEZoomFlipAngularTransition(t, s, orientation);
	}

	/**
	 * Orientation is forwarded unchecked, leaving its meaning and valid values to the library
	 * constructor.
	 */
	public CDEZoomFlipAngularTransition(float t, CCScene s, int orientation) {
		super(t, s, orientation);
	}
}
