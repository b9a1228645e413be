/*
 * Thin subclass of CCFadeTRTransition; transition_2 delegates to transition_3, which calls the
 * public constructor, so all three paths build the same type.
 */
package com.fenbenia.framework.drawengine.transition;

import org.cocos2d.layers.CCScene;
import org.cocos2d.transitions.CCFadeTRTransition;

public class CDEFadeTRTransition extends CCFadeTRTransition {

	public static CCFadeTRTransition transition_2(float t, CCScene s) {
		return transition_3(t, s);
	}

	public static CDEFadeTRTransition transition_3(float t, CCScene s) {
		return new CDEFadeTRTransition(t, s);
	}

	public CDEFadeTRTransition(float t, CCScene s) {
		super(t, s);
	}
}
