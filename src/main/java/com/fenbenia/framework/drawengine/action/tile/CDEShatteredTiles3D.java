/*
 * Subclasses the cocos2d shattered-tiles grid action behind static factories; the random range,
 * the z flag, grid size and duration go unchanged to the library constructor.
 */
package com.fenbenia.framework.drawengine.action.tile;

import org.cocos2d.actions.tile.CCShatteredTiles3D;
import org.cocos2d.types.ccGridSize;

public class CDEShatteredTiles3D extends CCShatteredTiles3D{
	public static CCShatteredTiles3D action(int randrange, boolean shatterZ, ccGridSize gridSize, float duration)
	{
		// Returns the create result, typed as the base class.
		return create(randrange, shatterZ, gridSize, duration);
	}

	/**
	 * Public, so callers can also build it directly without the factories.
	 */
	public CDEShatteredTiles3D(int randrange, boolean sz, ccGridSize gridSize, float duration) {
		super(randrange, sz, gridSize, duration);
	}
	
	public static CDEShatteredTiles3D create(int randrange, boolean sz, ccGridSize gridSize, float duration)
	{
		return new CDEShatteredTiles3D(randrange, sz, gridSize, duration);
	}
}
