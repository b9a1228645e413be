/*
 * Subclasses the cocos2d 3D waves grid action; the public constructor forwards the wave count,
 * amplitude, grid size and duration unchanged.
 */
package com.fenbenia.framework.drawengine.action.grid;

import org.cocos2d.actions.grid.CCWaves3D;
import org.cocos2d.types.ccGridSize;

public class CDEWaves3D extends CCWaves3D {

	public CDEWaves3D(int waves, float amplitude, ccGridSize gridSize,
			float duration) {
		super(waves, amplitude, gridSize, duration);
	}

}
