/*
 * Subclass of CCRadialCWTransition whose constructor is protected, so callers use transition or
 * transition_3, and the first just delegates to the second.
 */
package com.fenbenia.framework.drawengine.transition;

import org.cocos2d.layers.CCScene;
import org.cocos2d.transitions.CCRadialCWTransition;

public class CDERadialCWTransition extends CCRadialCWTransition {

	public static CCRadialCWTransition transition(float t, CCScene s) {
		return transition_3(t, s);
	}

	public static CDERadialCWTransition transition_3(float t, CCScene s) {
		return new CDERadialCWTransition(t, s);
	}

	protected CDERadialCWTransition(float t, CCScene s) {
		super(t, s);
	}
}
