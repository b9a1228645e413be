/*
 * Subclasses the cocos2d tile-shuffle action behind static factories; seed, grid size and duration
 * pass unchanged to the library constructor.
 */
package com.fenbenia.framework.drawengine.action.tile;

import org.cocos2d.actions.tile.CCShuffleTiles;
import org.cocos2d.types.ccGridSize;

public class CDEShuffleTiles extends CCShuffleTiles{
    public static CCShuffleTiles action(int seed, ccGridSize gridSize, float duration)
    {
    	// Same object as create, typed as the base class.
    	return create(seed, gridSize, duration);
    }
    
	/**
	 * Public, so direct construction works too.
	 */
	public CDEShuffleTiles(int seed, ccGridSize gridSize, float duration) {
		super(seed, gridSize, duration);
	}
	
	public static CDEShuffleTiles create(int seed, ccGridSize gridSize, float duration)
    {
    	return new CDEShuffleTiles(seed, gridSize, duration);
    }
}
