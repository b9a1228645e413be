// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.grid;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccGridSize;

public class CCLens3D extends CCGrid3DAction {
	protected CCLens3D(CGPoint pos, float r, ccGridSize gridSize, float t) {
		super(gridSize, t);
	}
}
