/*
 * Subclasses the cocos2d waving-tiles grid action behind static factories; wave count, amplitude,
 * grid size and duration go unchanged to the library constructor.
 */
package com.fenbenia.framework.drawengine.action.tile;

import org.cocos2d.actions.tile.CCWavesTiles3D;
import org.cocos2d.types.ccGridSize;

public class CDEWavesTiles3D extends CCWavesTiles3D{
	public static CCWavesTiles3D action(int wav, float amp, ccGridSize gridSize, float duration)
	{
		// The wav parameter is passed on as the wave count.
		return create(wav, amp, gridSize, duration);
    }

	public CDEWavesTiles3D(int waves, float amp, ccGridSize gridSize, float duration) {
		super(waves, amp, gridSize, duration);
	}
	
	public static CDEWavesTiles3D create(int waves, float amp, ccGridSize gridSize, float duration)
	{
		return new CDEWavesTiles3D(waves, amp, gridSize, duration);
    }
}
