/*
 * Subclass of CCPageTurnTransition offering four factories: transition and transition_3 let the
 * caller pick back, while transition_2 and transition_4 build one without it.
 */
package com.fenbenia.framework.drawengine.transition;

import org.cocos2d.layers.CCScene;
import org.cocos2d.transitions.CCPageTurnTransition;

public class CDEPageTurnTransition extends CCPageTurnTransition {

	/**
	 * Routes through transition_4, so the flag ends up false.
	 */
	public static CCPageTurnTransition transition_2(float t, CCScene s) {
		return transition_4(t, s);
	}

	public static CCPageTurnTransition transition(float t, CCScene s, boolean back) {
		return transition_3(t, s, back);
	}

	public static CDEPageTurnTransition transition_3(float t, CCScene s, boolean back) {
		return new CDEPageTurnTransition(t, s, back);
	}

	/**
	 * Fixes back to false, so transition_4(t, s) equals transition_3(t, s, false).
	 */
	public static CDEPageTurnTransition transition_4(float t, CCScene s) {
		return new CDEPageTurnTransition(t, s, false);
	}
	
	public CDEPageTurnTransition(float t, CCScene s, boolean back) {
		super(t, s, back);
	}
}
