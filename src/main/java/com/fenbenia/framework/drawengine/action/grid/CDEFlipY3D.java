/*
 * Subclasses the cocos2d vertical 3D flip grid action; the protected constructor forwards the grid
 * size and the duration to the superclass unchanged.
 */
package com.fenbenia.framework.drawengine.action.grid;

import org.cocos2d.actions.grid.CCFlipY3D;
import org.cocos2d.types.ccGridSize;

public class CDEFlipY3D extends CCFlipY3D {

	protected CDEFlipY3D(ccGridSize gridSize, float duration) {
		super(gridSize, duration);
	}

}
