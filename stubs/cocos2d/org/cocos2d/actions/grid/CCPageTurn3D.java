// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.grid;

import org.cocos2d.types.ccGridSize;

public class CCPageTurn3D extends CCGrid3DAction {
	protected CCPageTurn3D(ccGridSize gridSize, float t) {
		super(gridSize, t);
	}
}
