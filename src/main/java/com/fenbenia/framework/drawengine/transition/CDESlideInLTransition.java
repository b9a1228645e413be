/*
 * Subclass of CCSlideInLTransition where transition_2 delegates to transition_3; both return one
 * new instance, only typed as base or subclass.
 */
package com.fenbenia.framework.drawengine.transition;

import org.cocos2d.layers.CCScene;
import org.cocos2d.transitions.CCSlideInLTransition;

public class CDESlideInLTransition extends CCSlideInLTransition {

	public static CCSlideInLTransition transition_2(float t, CCScene s) {
		return transition_3(t, s);
	}

	public static CDESlideInLTransition transition_3(float t, CCScene s) {
		return new CDESlideInLTransition(t, s);
	}

	public CDESlideInLTransition(float t, CCScene s) {
		super(t, s);
	}
}
