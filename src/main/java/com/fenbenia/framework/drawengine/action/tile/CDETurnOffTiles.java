/*
 * Subclasses the cocos2d turn-off-tiles action behind static factories; seed, grid size and
 * duration pass unchanged to the library constructor.
 */
package com.fenbenia.framework.drawengine.action.tile;

import org.cocos2d.actions.tile.CCTurnOffTiles;
import org.cocos2d.types.ccGridSize;

public class CDETurnOffTiles extends CCTurnOffTiles{
	public static CCTurnOffTiles action(int seed, ccGridSize gridSize, float duration)
    {
    	// Same object as create, typed as the base class.
    	return create(seed, gridSize, duration);
    }

	protected CDETurnOffTiles(int seed, ccGridSize gridSize, float duration) {
		super(seed, gridSize, duration);
	}
	
	public static CDETurnOffTiles create(int seed, ccGridSize gridSize, float duration)
    {
    	return new CDETurnOffTiles(seed, gridSize, duration);
    }
}
