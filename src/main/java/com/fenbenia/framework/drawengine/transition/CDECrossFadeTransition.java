/*
 * Wraps CCCrossFadeTransition so that instances are built through static factories, because the
 * constructor is protected.
 */
package com.fenbenia.framework.drawengine.transition;

import org.cocos2d.layers.CCScene;
import org.cocos2d.transitions.CCCrossFadeTransition;

public class CDECrossFadeTransition extends CCCrossFadeTransition {

	/**
	 * Returns the same object as transition_3, typed as the library base class for callers
	 * expecting it.
	 */
	public static CCCrossFadeTransition transition_2(float t, CCScene s) {
		return transition_3(t, s);
	}

	/**
	 * creates the transition
	 */
	public static CDECrossFadeTransition transition_3(float t, CCScene s) {
		return new CDECrossFadeTransition(t, s);
	}

	protected CDECrossFadeTransition(float t, CCScene s) {
		super(t, s);
	}
}
