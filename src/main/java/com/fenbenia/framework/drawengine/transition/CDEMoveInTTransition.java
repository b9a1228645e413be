/*
 * Subclass of CCMoveInTTransition where transition delegates to transition_3, so both return one
 * newly built instance, typed differently.
 */
package com.fenbenia.framework.drawengine.transition;

import org.cocos2d.layers.CCScene;
import org.cocos2d.transitions.CCMoveInTTransition;

public class CDEMoveInTTransition extends CCMoveInTTransition {

	public static CCMoveInTTransition transition(float t, CCScene s) {
		return transition_3(t, s);
	}

	public static CDEMoveInTTransition transition_3(float t, CCScene s) {
		return new CDEMoveInTTransition(t, s);
	}

	public CDEMoveInTTransition(float t, CCScene s) {
		super(t, s);
	}
}
