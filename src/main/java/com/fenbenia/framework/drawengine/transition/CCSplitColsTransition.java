package com.fenbenia.framework.drawengine.transition;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.tile.CCSplitCols;
import org.cocos2d.layers.CCScene;
import org.cocos2d.transitions.CCTransitionScene;

/**
 * Scene change whose tile action splits the screen into columns; CCSplitRowsTransition replaces
 * the action with rows.
 */
public class CCSplitColsTransition extends CCTransitionScene {

	public CCSplitColsTransition(float t, CCScene s) {
		super(t, s);
	}

	protected CCIntervalAction action() {
		return CCSplitCols.action(3, duration/2.0f);
	}
}
