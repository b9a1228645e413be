package com.fenbenia.framework.drawengine.transition;

import org.cocos2d.actions.interval.CCIntervalAction;

/**
 * Implemented by transitions that wrap their action in an easing action.
 */
public interface CCTransitionEaseScene {

	/**
	 * returns the Ease action to be performed.
	 */
	CCIntervalAction easeAction(CCIntervalAction action);
}
