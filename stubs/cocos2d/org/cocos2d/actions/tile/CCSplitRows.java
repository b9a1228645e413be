// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.tile;

import org.cocos2d.types.ccGridSize;

public class CCSplitRows extends CCTiledGrid3DAction {
	public static CCSplitRows action(int rows, float t) {
		return new CCSplitRows(rows, t);
	}

	protected CCSplitRows(int rows, float t) {
		super(new ccGridSize(), t);
	}
}
