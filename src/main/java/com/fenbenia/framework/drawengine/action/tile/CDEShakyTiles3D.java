/*
 * Subclasses the cocos2d shaky-tiles grid action behind static factories; the random range, the
 * shake-on-z flag, grid size and duration go unchanged to the library constructor.
 */
package com.fenbenia.framework.drawengine.action.tile;

import org.cocos2d.actions.tile.CCShakyTiles3D;
import org.cocos2d.types.ccGridSize;

public class CDEShakyTiles3D extends CCShakyTiles3D{
	public static CCShakyTiles3D action(int randrange, boolean shakeZ, ccGridSize gridSize, float duration){
		// Delegates to create; only the declared return type differs.
		return create(randrange, shakeZ, gridSize, duration);
	}
	
	protected CDEShakyTiles3D(int randrange, boolean sz, ccGridSize gridSize, float duration){
		super(randrange, sz, gridSize, duration);
	}
	
	public static CDEShakyTiles3D create(int randrange, boolean shakeZ, ccGridSize gridSize, float duration){
		return new CDEShakyTiles3D(randrange, shakeZ, gridSize, duration);
	}
}
