/*
 * Subclass of CCSlideInBTransition where transition_3 delegates to transition_4; both return one
 * new instance, only typed as base or subclass.
 */
package com.fenbenia.framework.drawengine.transition;

import org.cocos2d.layers.CCScene;
import org.cocos2d.transitions.CCSlideInBTransition;

public class CDESlideInBTransition extends CCSlideInBTransition {

	public static CCSlideInBTransition transition_3(float t, CCScene s) {
		return transition_4(t, s);
	}

	public static CDESlideInBTransition transition_4(float t, CCScene s) {
		return new CDESlideInBTransition(t, s);
	}

	public CDESlideInBTransition(float t, CCScene s) {
		super(t, s);
	}
}
