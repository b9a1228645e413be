/*
 * Instant action that sets a node's horizontal and vertical scale to fixed values as soon as it
 * starts; copy keeps both values.
 */
package com.fenbenia.framework.drawengine.action.instant;

import org.cocos2d.actions.instant.CCInstantAction;
import org.cocos2d.nodes.CCNode;

public class CDEScaleXYAction extends CCInstantAction {	
	
	protected float toScaleX_;	
	protected float toScaleY_; 
	 
	public static CDEScaleXYAction action(float sX, float sY){ 
	    return new CDEScaleXYAction(sX,sY);  
	}
	  
	protected CDEScaleXYAction(float sX, float sY) {  
        super();
        toScaleX_ = sX; 
        toScaleY_ = sY; 
    }
	
	@Override
	public void start(CCNode aTarget) {
        super.start(aTarget);
        // The axes are set separately, so unequal values stretch the node; for example (2, 1)
        // doubles only the width.
        target.setScaleX(toScaleX_);     
        target.setScaleY(toScaleY_);
    }	
	
	@Override
	public CDEScaleXYAction copy() {
        return new CDEScaleXYAction(toScaleX_, toScaleY_);
    } 
	      	
}
