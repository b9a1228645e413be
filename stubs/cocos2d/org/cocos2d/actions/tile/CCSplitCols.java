// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.tile;

import org.cocos2d.types.ccGridSize;

public class CCSplitCols extends CCTiledGrid3DAction {
	public static CCSplitCols action(int cols, float t) {
		return new CCSplitCols(cols, t);
	}

	protected CCSplitCols(int cols, float t) {
		super(new ccGridSize(), t);
	}
}
