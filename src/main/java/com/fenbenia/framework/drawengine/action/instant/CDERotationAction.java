/*
 * Instant action that sets a node's rotation to an absolute angle as soon as it starts, without
 * animating it. action_2 and create both build it, and copy keeps the angle.
 */
package com.fenbenia.framework.drawengine.action.instant;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.instant.CCInstantAction;
import org.cocos2d.nodes.CCNode;

public class CDERotationAction extends CCInstantAction {	
	
	protected float toRotation_;	 
	 
	public static CCFiniteTimeAction action_2(float rotation){
		return create(rotation);	    
	}
	
	public static CDERotationAction create(float rotation) {  
        return new CDERotationAction(rotation);  
    } 
	protected CDERotationAction(float rotation) {  
        super();
        toRotation_ = rotation; 
    }
	
	@Override
	public void start(CCNode aTarget) {
        super.start(aTarget);
        // Replaces the current rotation rather than adding to it, so running it twice leaves the
        // same angle.
        target.setRotation(toRotation_);
    }
	
	@Override
	public CDERotationAction copy() {
        return new CDERotationAction(toRotation_);
    } 
	      	
}
