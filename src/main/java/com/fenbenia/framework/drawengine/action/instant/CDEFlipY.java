package com.fenbenia.framework.drawengine.action.instant;

import org.cocos2d.actions.instant.CCFlipY;

/**
 Instant action that enables or disables the flip Y state of a sprite.
 */
public class CDEFlipY extends CCFlipY {

    /**
     * Returns the base type so it can replace CCFlipY.action; create gives the concrete type.
     */
    public static CCFlipY action(boolean fy){   
        return create(fy);
    }
    
    public static CDEFlipY create(boolean fy){
        return new CDEFlipY(fy);
    }
    
    public CDEFlipY(boolean fy){
    	super(fy);
    }
}
