// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.tile;

import org.cocos2d.types.ccGridSize;

public class CCFadeOutUpTiles extends CCFadeOutTRTiles {
	protected CCFadeOutUpTiles(ccGridSize gridSize, float t) {
		super(gridSize, t);
	}
}
