/*
 * Subclasses the cocos2d tiled 3D grid action so it is built through static factories; grid size
 * and duration go unchanged to the library constructor.
 */
package com.fenbenia.framework.drawengine.action.tile;

import org.cocos2d.actions.tile.CCTiledGrid3DAction;
import org.cocos2d.types.ccGridSize;

public class CDETiledGrid3DAction extends CCTiledGrid3DAction{
	public static CCTiledGrid3DAction action(ccGridSize gridSize, float duration){
        // Delegates to create; only the declared return type differs.
        return CDETiledGrid3DAction.create(gridSize, duration);
    }
	
	protected CDETiledGrid3DAction(ccGridSize gSize, float duration){
        super(gSize, duration);
    }
    
    public static CDETiledGrid3DAction create(ccGridSize gSize, float duration)
    {
    	return new CDETiledGrid3DAction(gSize, duration);
    }
}
