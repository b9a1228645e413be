// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.tile;

import org.cocos2d.types.ccGridSize;

public class CCShakyTiles3D extends CCTiledGrid3DAction {
	protected CCShakyTiles3D(int range, boolean shakeZ, ccGridSize gridSize, float t) {
		super(gridSize, t);
	}
}
