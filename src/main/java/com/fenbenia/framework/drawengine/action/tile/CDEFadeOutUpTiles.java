/*
 * Subclasses the cocos2d upward tile fade-out action behind static factories; grid size and
 * duration pass straight to the library constructor.
 */
package com.fenbenia.framework.drawengine.action.tile;

import org.cocos2d.actions.tile.CCFadeOutUpTiles;
import org.cocos2d.types.ccGridSize;

public class CDEFadeOutUpTiles extends CCFadeOutUpTiles{
	/** creates the action */
	public static CCFadeOutUpTiles action(ccGridSize gridSize, float duration){
		// Delegates to create; only the declared return type differs.
		return create( gridSize, duration);
	}
	
	/** creates the action */
	public static CDEFadeOutUpTiles create(ccGridSize gridSize, float duration){
		return new CDEFadeOutUpTiles(gridSize, duration);
	}

	/** initializes the action */
	protected CDEFadeOutUpTiles(ccGridSize gSize, float duration){
		super(gSize, duration);
	}
}
