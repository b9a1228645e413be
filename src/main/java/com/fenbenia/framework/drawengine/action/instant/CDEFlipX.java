package com.fenbenia.framework.drawengine.action.instant;

import org.cocos2d.actions.instant.CCFlipX;

/** 
 Instant action that enables or disables the flip X state of a sprite.
 */


public class CDEFlipX extends CCFlipX {
	
	/**
	 * Returns the base type so it can replace CCFlipX.action; create gives the concrete type.
	 */
	public static CCFlipX action(boolean fx){      
	    return create(fx);
	}    
	
	public static CDEFlipX create(boolean fx){
        return new CDEFlipX(fx);    
    }
			
	public CDEFlipX(boolean fx){
		super(fx);
	}	
	
}
