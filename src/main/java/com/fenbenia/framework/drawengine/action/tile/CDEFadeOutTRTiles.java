/*
 * Subclasses a cocos2d tile fade-out action behind static factories, forwarding the grid size and
 * duration unchanged to the library constructor.
 */
package com.fenbenia.framework.drawengine.action.tile;

import org.cocos2d.actions.tile.CCFadeOutTRTiles;
import org.cocos2d.types.ccGridSize;

public class CDEFadeOutTRTiles extends CCFadeOutTRTiles{
	/** creates the action */
	public static CCFadeOutTRTiles action(ccGridSize gridSize, float duration){
		// Delegates to create, so both factories yield a CDEFadeOutTRTiles.
		return create( gridSize, duration);
	}
	
	/** creates the action */
	public static CDEFadeOutTRTiles create(ccGridSize gridSize, float duration){
		return new CDEFadeOutTRTiles(gridSize, duration);
	}

	/** initializes the action */
	protected CDEFadeOutTRTiles(ccGridSize gSize, float duration){
		super(gSize, duration);
	}
}
