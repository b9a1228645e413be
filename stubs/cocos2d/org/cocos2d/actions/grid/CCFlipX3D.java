// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.grid;

import org.cocos2d.types.ccGridSize;

public class CCFlipX3D extends CCGrid3DAction {
	protected CCFlipX3D(ccGridSize gridSize, float t) {
		super(gridSize, t);
	}
}
