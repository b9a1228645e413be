/*
 * Subclasses the cocos2d 3D grid action base; the protected constructor forwards the grid size and
 * the duration to the superclass unchanged.
 */
package com.fenbenia.framework.drawengine.action.grid;

import org.cocos2d.actions.grid.CCGrid3DAction;
import org.cocos2d.types.ccGridSize;

public class CDEGrid3DAction extends CCGrid3DAction {

	protected CDEGrid3DAction(ccGridSize gridSize, float duration) {
		super(gridSize, duration);
	}

}
