/*
 * Subclasses the cocos2d reuse-grid action and forwards the times count unchanged to the
 * superclass.
 */
package com.fenbenia.framework.drawengine.action.grid;

import org.cocos2d.actions.grid.CCReuseGrid;

public class CDEReuseGrid extends CCReuseGrid {

	public CDEReuseGrid(int times) {
		super(times);
	}

}
