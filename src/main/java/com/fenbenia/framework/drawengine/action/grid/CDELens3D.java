/*
 * Subclasses the cocos2d 3D lens grid action; the public constructor passes the position, r, the
 * grid size and the duration to the superclass in the same order.
 */
package com.fenbenia.framework.drawengine.action.grid;

import org.cocos2d.actions.grid.CCLens3D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccGridSize;

public class CDELens3D extends CCLens3D {

	public CDELens3D(CGPoint position, float r, ccGridSize gridSize,
			float duration) {
		super(position, r, gridSize, duration);
	}

}
