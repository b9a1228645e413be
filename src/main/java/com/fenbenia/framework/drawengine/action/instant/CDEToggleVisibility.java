package com.fenbenia.framework.drawengine.action.instant;

import org.cocos2d.actions.instant.CCToggleVisibility;

/** Toggles the visibility of a node.
 */
public class CDEToggleVisibility extends CCToggleVisibility {
    /** creates the action */
    public static CCToggleVisibility action_3(){
        // Returns the base type; create gives the concrete type.
        return create();        
    }    
    
    /** creates the action */
	public static CDEToggleVisibility create(){
        return new CDEToggleVisibility();   
    }	
}
