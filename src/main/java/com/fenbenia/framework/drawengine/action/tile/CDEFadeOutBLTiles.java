/*
 * Subclasses a cocos2d tile fade-out action and builds it through static factories, passing the
 * grid size and duration unchanged to the library constructor.
 */
package com.fenbenia.framework.drawengine.action.tile;

import org.cocos2d.actions.tile.CCFadeOutBLTiles;
import org.cocos2d.types.ccGridSize;

public class CDEFadeOutBLTiles extends CCFadeOutBLTiles{
	/** creates the action */
	public static CCFadeOutBLTiles action(ccGridSize gridSize, float duration){
		// Returns the create result, typed as the base class.
		return create( gridSize, duration);
	}
	
	/** creates the action */
	public static CDEFadeOutBLTiles create(ccGridSize gridSize, float duration){
		return new CDEFadeOutBLTiles(gridSize, duration);
	}

	/** initializes the action */
	protected CDEFadeOutBLTiles(ccGridSize gSize, float duration){
		super(gSize, duration);
	}
}
