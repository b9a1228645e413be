// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.grid;

import org.cocos2d.types.ccGridSize;

public class CCLiquid extends CCGrid3DAction {
	protected CCLiquid(int waves, float amplitude, ccGridSize gridSize, float t) {
		super(gridSize, t);
	}
}
