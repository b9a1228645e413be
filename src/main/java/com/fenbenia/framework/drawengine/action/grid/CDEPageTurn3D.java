/*
 * Subclasses the cocos2d 3D page-turn grid action; the protected constructor forwards the grid
 * size and t unchanged.
 */
package com.fenbenia.framework.drawengine.action.grid;

import org.cocos2d.actions.grid.CCPageTurn3D;
import org.cocos2d.types.ccGridSize;

public class CDEPageTurn3D extends CCPageTurn3D {

	protected CDEPageTurn3D(ccGridSize gridSize, float t) {
		super(gridSize, t);
	}

}
