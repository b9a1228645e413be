// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.grid;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.types.ccGridSize;

public class CCGrid3DAction extends CCIntervalAction {
	protected CCGrid3DAction(ccGridSize gridSize, float t) {
		super(t);
	}
}
