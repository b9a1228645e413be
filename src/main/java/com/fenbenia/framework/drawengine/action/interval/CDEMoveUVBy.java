/*
 * Relative UV move built on CDEMoveUVTo: delta holds the requested offset, and start saves and
 * restores it around the parent's start so the offset is kept. copy and reverse rebuild the action
 * from duration and delta, and reverse negates both components.
 */
package com.fenbenia.framework.drawengine.action.interval;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CDEMoveUVBy extends CDEMoveUVTo {	
	
	/**
	 * Takes the offset as a point and returns the base type; the overload below takes separate x
	 * and y.
	 */
	public static CDEMoveUVTo action(float t, CGPoint p) {
		return create(t,p);
	}
	
	public static CDEMoveUVBy action(float t, float x, float y){
		return new CDEMoveUVBy(t,x,y);
	}
	
	public static CDEMoveUVBy create(float t, CGPoint Point) {
		return new CDEMoveUVBy(t, Point.x, Point.y);
	}
	
	protected CDEMoveUVBy(float t, float x, float y){
		super(t,CGPoint.make(x,y));
		// The same point also goes to the parent as its target, and delta is set afterwards so
		// that it holds the relative offset.
		delta = CGPoint.make(x,y);
	}
	
	 /** returns a copy of the action */
    public CCIntervalAction copy() {
        return new CDEMoveUVBy(duration, delta.x, delta.y);
    }
	
	public void start(CCNode aTarget) {
        // keep the relative move; the parent's start would overwrite it
        float dx = delta.x;
        float dy = delta.y;
        
        super.start(aTarget);
        
        delta.x = dx;
        delta.y = dy;
   }
	
	
	/** returns a reversed action */
    public CCIntervalAction reverse() {
    	// Negating both components moves the UV back by the same offset.
    	return new CDEMoveUVBy(duration, -delta.x, -delta.y);
    }
    
}
