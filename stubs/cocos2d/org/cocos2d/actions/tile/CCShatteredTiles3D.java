// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.tile;

import org.cocos2d.types.ccGridSize;

public class CCShatteredTiles3D extends CCTiledGrid3DAction {
	protected CCShatteredTiles3D(int range, boolean shatterZ, ccGridSize gridSize, float t) {
		super(gridSize, t);
	}
}
