/*
 * Instant action that sets a node's scale to a fixed value as soon as it starts; action_2 and
 * create both build it, and copy keeps the value.
 */
package com.fenbenia.framework.drawengine.action.instant;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.instant.CCInstantAction;
import org.cocos2d.nodes.CCNode;

public class CDEScaleAction extends CCInstantAction {	
	
	protected float toScale_;	
	 
	public static CCFiniteTimeAction action_2(float scale){
        return create(scale);       
    }
	
	public static CDEScaleAction create(float s) {  
        return new CDEScaleAction(s);  
    }  
	protected CDEScaleAction(float s) {  
        super();
        toScale_ = s; 
    }
	
	@Override
	public void start(CCNode aTarget) {
        super.start(aTarget);
        // Replaces the node's current scale outright, so repeating the action changes nothing
        // further.
        target.setScale(toScale_);
    }
	
	@Override
	public CDEScaleAction copy() {
        return new CDEScaleAction(toScale_);
    } 
	      	
}
