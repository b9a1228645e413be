/*
 * Subclass of CCMoveInRTransition where transition delegates to transition_3, so both return one
 * newly built instance, typed differently.
 */
package com.fenbenia.framework.drawengine.transition;

import org.cocos2d.layers.CCScene;
import org.cocos2d.transitions.CCMoveInRTransition;

public class CDEMoveInRTransition extends CCMoveInRTransition {

	public static CCMoveInRTransition transition(float t, CCScene s) {
		return transition_3(t, s);
	}

	public static CDEMoveInRTransition transition_3(float t, CCScene s) {
		return new CDEMoveInRTransition(t, s);
	}

	public CDEMoveInRTransition(float t, CCScene s) {
		super(t, s);
	}
}
