/*
 * Subclass of CCRadialCCWTransition whose constructor is protected, so callers use transition_2 or
 * transition_3, and the first just delegates to the second.
 */
package com.fenbenia.framework.drawengine.transition;

import org.cocos2d.layers.CCScene;
import org.cocos2d.transitions.CCRadialCCWTransition;

public class CDERadialCCWTransition extends CCRadialCCWTransition {

	public static CCRadialCCWTransition transition_2(float t, CCScene s) {
		return transition_3(t, s);
	}

	public static CDERadialCCWTransition transition_3(float t, CCScene s) {
		return new CDERadialCCWTransition(t, s);
	}

	protected CDERadialCCWTransition(float t, CCScene s) {
		super(t, s);
	}
}
