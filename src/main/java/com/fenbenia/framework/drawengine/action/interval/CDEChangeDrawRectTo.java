/*
 * Interval action that resizes a CDESprite's draw size over its duration, from its content size at
 * start to fixed end values. start records the starting size and the difference, and update
 * interpolates linearly with progress t from 0 to 1.
 */
package com.fenbenia.framework.drawengine.action.interval;

import com.fenbenia.framework.drawengine.nodeelement.CDESprite;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/** Interval Action to change target DrawWidth, DrawHeight to given values */
public class CDEChangeDrawRectTo extends CCIntervalAction {
	
	/**
	 * The size change applied over the full duration; start recomputes it, and the relative
	 * subclass restores its own value afterwards.
	 */
	CGPoint delta;
    CGPoint startSize;	
	CGPoint endSize;		
	
	public static CDEChangeDrawRectTo action(float t, float w, float h) {
		return new CDEChangeDrawRectTo(t,w,h);
	}
	
	protected CDEChangeDrawRectTo(float t, float w, float h) {
		super(t);
		//set end values for properties
        endSize = CGPoint.ccp(w, h);
	}	
	
	/** returns a copy of the action */
    public CCIntervalAction copy() {
        return new CDEChangeDrawRectTo(duration, endSize.x, endSize.y);
    }
    
	
	public void start(CCNode aTarget) {
        super.start(aTarget);
        startSize = CGPoint.make(target.getContentSize().width, target.getContentSize().height);
        // Example: content 100x50 with end 200x50 gives delta (100, 0), so at t = 0.5 update sets
        // a draw size of 150x50.
        delta = CGPoint.ccpSub(endSize, startSize);
    }

    
    public void update(float t) {
        ((CDESprite)target).setDrawSize(startSize.x + delta.x * t, startSize.y + delta.y * t);
    }
}
