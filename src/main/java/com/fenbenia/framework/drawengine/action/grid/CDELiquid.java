/*
 * Subclasses the cocos2d liquid grid action; the public constructor forwards the wave count,
 * amplitude, grid size and duration unchanged.
 */
package com.fenbenia.framework.drawengine.action.grid;

import org.cocos2d.actions.grid.CCLiquid;
import org.cocos2d.types.ccGridSize;

public class CDELiquid extends CCLiquid {

	public CDELiquid(int waves, float amplitude, ccGridSize gridSize,
			float duration) {
		super(waves, amplitude, gridSize, duration);
	}

}
