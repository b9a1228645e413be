// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.tile;

import org.cocos2d.types.ccGridSize;

public class CCJumpTiles3D extends CCTiledGrid3DAction {
	protected CCJumpTiles3D(int jumps, float amplitude, ccGridSize gridSize, float t) {
		super(gridSize, t);
	}
}
