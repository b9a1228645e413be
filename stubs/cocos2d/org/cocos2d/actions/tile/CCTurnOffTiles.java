// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.tile;

import org.cocos2d.types.ccGridSize;

public class CCTurnOffTiles extends CCTiledGrid3DAction {
	protected CCTurnOffTiles(int seed, ccGridSize gridSize, float t) {
		super(gridSize, t);
	}
}
