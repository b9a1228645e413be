// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.tile;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.types.ccGridSize;

public class CCTiledGrid3DAction extends CCIntervalAction {
	protected CCTiledGrid3DAction(ccGridSize gridSize, float t) {
		super(t);
	}
}
