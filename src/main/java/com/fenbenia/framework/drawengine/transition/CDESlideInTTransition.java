/*
 * Subclass of CCSlideInTTransition where transition delegates to transition_3; both return one new
 * instance, only typed as base or subclass.
 */
package com.fenbenia.framework.drawengine.transition;

import org.cocos2d.layers.CCScene;
import org.cocos2d.transitions.CCSlideInTTransition;

public class CDESlideInTTransition extends CCSlideInTTransition {

	public static CCSlideInTTransition transition(float t, CCScene s) {
		return transition_3(t, s);
	}

	public static CDESlideInTTransition transition_3(float t, CCScene s) {
		return new CDESlideInTTransition(t, s);
	}

	public CDESlideInTTransition(float t, CCScene s) {
		super(t, s);
	}
}
