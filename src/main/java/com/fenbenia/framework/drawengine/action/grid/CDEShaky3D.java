package com.fenbenia.framework.drawengine.action.grid;

import org.cocos2d.actions.grid.CCShaky3D;
import org.cocos2d.types.ccGridSize;

public class CDEShaky3D extends CCShaky3D {

	/**
	 * Public; randRange and bShakeZ are forwarded unchanged to CCShaky3D.
	 */
	public CDEShaky3D(int randRange, boolean bShakeZ, ccGridSize gridSize,
			float duration) {
		super(randRange, bShakeZ, gridSize, duration);
	}

}
