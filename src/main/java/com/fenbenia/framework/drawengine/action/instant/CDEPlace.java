package com.fenbenia.framework.drawengine.action.instant;

import org.cocos2d.actions.instant.CCPlace;
import org.cocos2d.types.CGPoint;

/** 
Place the node in a certain position.
Place is an instant action, so it will be called instantly.
*/

public class CDEPlace extends CCPlace {
    
	/**
	 * Returns the base type so it can replace CCPlace.action; create gives the concrete type.
	 */
	public static CCPlace action_2(CGPoint point){    
	    return create(point);
	}    	

	protected CDEPlace(CGPoint pnt){
		super(pnt);
	}
	
	public static CDEPlace create(CGPoint pnt){
        return new CDEPlace(pnt);    
    }
}
