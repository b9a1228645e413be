// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.tile;

import org.cocos2d.types.ccGridSize;

public class CCWavesTiles3D extends CCTiledGrid3DAction {
	protected CCWavesTiles3D(int waves, float amplitude, ccGridSize gridSize, float t) {
		super(gridSize, t);
	}
}
