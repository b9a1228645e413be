// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.grid;

import org.cocos2d.types.ccGridSize;

public class CCShaky3D extends CCGrid3DAction {
	protected CCShaky3D(int range, boolean shakeZ, ccGridSize gridSize, float t) {
		super(gridSize, t);
	}
}
