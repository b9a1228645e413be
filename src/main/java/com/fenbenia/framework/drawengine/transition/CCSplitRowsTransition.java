/*
 * Reuses the column-split transition, but splits the outgoing scene into rows instead of columns.
 */
package com.fenbenia.framework.drawengine.transition;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.tile.CCSplitRows;
import org.cocos2d.layers.CCScene;

public class CCSplitRowsTransition extends CCSplitColsTransition {

	public CCSplitRowsTransition(float t, CCScene s) {
		super(t, s);
	}

	@Override
	protected CCIntervalAction action() {
		// Three rows over half the transition time, so a duration of 2.0 gives 1.0 for this
		// action.
		return CCSplitRows.action(3, duration/2.0f);
	}
}
