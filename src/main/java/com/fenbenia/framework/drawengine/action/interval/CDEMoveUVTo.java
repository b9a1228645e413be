/*
 * Moves a CDESprite's draw UV in a straight line from its value at start time to a fixed end point
 * over the action's duration. start records the current UV and the offset to the end, and update
 * sets start plus offset times the progress fraction, so start must run before any update.
 */
package com.fenbenia.framework.drawengine.action.interval;

import com.fenbenia.framework.drawengine.nodeelement.CDESprite;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CDEMoveUVTo extends CCIntervalAction {
    protected CGPoint delta;
    protected CGPoint startPosition;
    protected CGPoint endPosition;

    public static CDEMoveUVTo action(float t, CGPoint Position) {
        return new CDEMoveUVTo(t,Position);
    }

    protected CDEMoveUVTo(float t, CGPoint Position) {
        super(t);
        endPosition = Position;
    }

    public CCIntervalAction copy() {
        return new CDEMoveUVTo(duration, endPosition);
    }

    public void start(CCNode aTarget) {
        super.start(aTarget);
        // For a non-CDESprite target startPosition and delta stay unset; update leaves it alone.
        if(target instanceof CDESprite) {
            startPosition = ((CDESprite)aTarget).getDrawUV();
            delta = CGPoint.ccpSub(endPosition, startPosition);
        }
    }

    /**
     * Example: a start of (0, 0), an end of (1, 0.5) and t = 0.5 give a UV of (0.5, 0.25).
     */
    public void update(float t) {
        if(target instanceof CDESprite)
            ((CDESprite)target).setDrawUV(CGPoint.ccp(startPosition.x + delta.x * t, startPosition.y + delta.y * t));
    }

}
