/*
 * Subclasses the cocos2d jumping-tiles grid action behind static factories; jump count, amplitude,
 * grid size and duration pass unchanged to the library constructor.
 */
package com.fenbenia.framework.drawengine.action.tile;

import org.cocos2d.actions.tile.CCJumpTiles3D;
import org.cocos2d.types.ccGridSize;

public class CDEJumpTiles3D extends CCJumpTiles3D{
	public static CCJumpTiles3D action(int jumps, float amplitude, ccGridSize gridSize, float duration)
	{
		// Same object as create, typed as the base class.
		return create( jumps , amplitude , gridSize , duration);
	}
	
	protected CDEJumpTiles3D(int jumps, float amp, ccGridSize gridSize, float duration){
		super(jumps, amp, gridSize, duration);
	}
	
	public static CDEJumpTiles3D create(int jumps, float amplitude, ccGridSize gridSize, float duration)
	{
		return new CDEJumpTiles3D( jumps , amplitude , gridSize , duration);
	}

}
