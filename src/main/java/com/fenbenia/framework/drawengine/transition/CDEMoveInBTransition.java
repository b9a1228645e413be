/*
 * Subclass of CCMoveInBTransition whose factories are named transition_3 and transition_4, the
 * first delegating to the second, which builds the instance.
 */
package com.fenbenia.framework.drawengine.transition;

import org.cocos2d.layers.CCScene;
import org.cocos2d.transitions.CCMoveInBTransition;

public class CDEMoveInBTransition extends CCMoveInBTransition {

	public static CCMoveInBTransition transition_3(float t, CCScene s) {
		return transition_4(t, s);
	}

	public static CDEMoveInBTransition transition_4(float t, CCScene s) {
		return new CDEMoveInBTransition(t, s);
	}

	public CDEMoveInBTransition(float t, CCScene s) {
		super(t, s);
	}
}
