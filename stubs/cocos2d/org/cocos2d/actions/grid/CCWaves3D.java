// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.grid;

import org.cocos2d.types.ccGridSize;

public class CCWaves3D extends CCGrid3DAction {
	protected CCWaves3D(int waves, float amplitude, ccGridSize gridSize, float t) {
		super(gridSize, t);
	}
}
