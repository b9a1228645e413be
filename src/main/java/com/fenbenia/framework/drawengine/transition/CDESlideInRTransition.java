/*
 * Subclass of CCSlideInRTransition where transition delegates to transition_3; both return one new
 * instance, only typed as base or subclass.
 */
package com.fenbenia.framework.drawengine.transition;

import org.cocos2d.layers.CCScene;
import org.cocos2d.transitions.CCSlideInRTransition;

public class CDESlideInRTransition extends CCSlideInRTransition {

	public static CCSlideInRTransition transition(float t, CCScene s) {
		return transition_3(t, s);
	}

	public static CDESlideInRTransition transition_3(float t, CCScene s) {
		return new CDESlideInRTransition(t, s);
	}

	public CDESlideInRTransition(float t, CCScene s) {
		super(t, s);
	}
}
