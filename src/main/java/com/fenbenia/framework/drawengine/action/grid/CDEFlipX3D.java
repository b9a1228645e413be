/*
 * Subclasses the cocos2d horizontal 3D flip grid action; the public constructor forwards the grid
 * size and the duration unchanged.
 */
package com.fenbenia.framework.drawengine.action.grid;

import org.cocos2d.actions.grid.CCFlipX3D;
import org.cocos2d.types.ccGridSize;

public class CDEFlipX3D extends CCFlipX3D {

	public CDEFlipX3D(ccGridSize gridSize, float duration) {
		super(gridSize, duration);
	}

}
