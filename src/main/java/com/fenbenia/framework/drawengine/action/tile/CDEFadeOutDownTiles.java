/*
 * Subclasses the cocos2d downward tile fade-out action behind static factories; grid size and
 * duration go unchanged to the library constructor.
 */
package com.fenbenia.framework.drawengine.action.tile;

import org.cocos2d.actions.tile.CCFadeOutDownTiles;
import org.cocos2d.types.ccGridSize;

public class CDEFadeOutDownTiles extends CCFadeOutDownTiles{
	/** creates the action */
	public static CCFadeOutDownTiles action(ccGridSize gridSize, float duration){
		// Same new object as create, only declared as the base type.
		return create( gridSize, duration);
	}
	
	/** creates the action */
	public static CDEFadeOutDownTiles create(ccGridSize gridSize, float duration){
		return new CDEFadeOutDownTiles(gridSize, duration);
	}

	/** initializes the action */
	protected CDEFadeOutDownTiles(ccGridSize gSize, float duration){
		super(gSize, duration);
	}
}
