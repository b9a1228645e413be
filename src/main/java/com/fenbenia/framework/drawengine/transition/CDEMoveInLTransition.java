/*
 * Subclass of CCMoveInLTransition built only through its static factories, since the constructor
 * is protected; transition_2 delegates to transition_3.
 */
package com.fenbenia.framework.drawengine.transition;

import org.cocos2d.layers.CCScene;
import org.cocos2d.transitions.CCMoveInLTransition;

public class CDEMoveInLTransition extends CCMoveInLTransition {

	public static CCMoveInLTransition transition_2(float t, CCScene s) {
		return transition_3(t, s);
	}

	public static CDEMoveInLTransition transition_3(float t, CCScene s) {
		return new CDEMoveInLTransition(t, s);
	}

	protected CDEMoveInLTransition(float t, CCScene s) {
		super(t, s);
	}
}
