/*
 * Relative form of the draw-size change: the constructor stores the requested change in delta, and
 * start restores it after the parent overwrites it, so the size grows by that change from whatever
 * size it starts at.
 */
package com.fenbenia.framework.drawengine.action.interval;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CDEChangeDrawRectBy extends CDEChangeDrawRectTo {	
	
	public static CDEChangeDrawRectTo action(float t, float w, float h) {
		return create(t,w,h);
	}
	
	public static CDEChangeDrawRectBy create(float t, float deltaWidth, float deltaHeight) {
		return new CDEChangeDrawRectBy(t,deltaWidth,deltaHeight);
	}
	
	protected CDEChangeDrawRectBy(float t, float deltaWidth, float deltaHeight) {
		super(t,deltaWidth, deltaHeight);
        delta = CGPoint.make(deltaWidth, deltaHeight);
	}	
	
	/** returns a copy of the action */
    public CCIntervalAction copy() {
        return new CDEChangeDrawRectBy(duration, delta.x, delta.y);
    }
    
	
	/** returns a reversed action */
    public CCIntervalAction reverse() {
    	// Both components are negated, so the reverse undoes this action's change.
    	return new CDEChangeDrawRectBy(duration, -delta.x, -delta.y);
    }
    
    
	public void start(CCNode aTarget) {
        // keep the relative change; the parent's start would overwrite it
        float dx = delta.x;
        float dy = delta.y;
        
        // The parent sets delta to endSize minus the current size, and endSize here is the change
        // itself; a change of (10, 0) on a 100-wide sprite would otherwise become -90.
        super.start(aTarget);
        
        delta.x = dx;
        delta.y = dy;
   }
}
