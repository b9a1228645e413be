package com.fenbenia.framework.drawengine.action.instant;

import org.cocos2d.actions.instant.CCInstantAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.ccColor3B;

/** Changes the color of the CCNode.
 */
public class CDEColorAction extends CCInstantAction {
    /**
     * Applied as given; the constructor keeps the reference, and copies share it.
     */
    ccColor3B color_;

    /** creates the action */
    public static CDEColorAction action(int r, int g, int b) {
        // Builds the color from the three channel values before storing it.
        return new CDEColorAction(ccColor3B.ccc3(r, g, b));
    }
    
    /** creates the action */
    public static CDEColorAction action(ccColor3B color) {
        return new CDEColorAction(color);
    }
    
    /** Initializes the action with a color */
    protected CDEColorAction(ccColor3B color) {
        color_ = color;
    }
    
    /** called before the action start. It will also set the target. */
    public void start(CCNode aTarget) {
        // Must run first so that target is set before the cast below; the target has to implement
        // CCRGBAProtocol or the cast throws.
        super.start(aTarget);
        ((CCRGBAProtocol) target).setColor(color_);
    }
    
    /** returns a copy of the action */
    public CDEColorAction copy() {
        return new CDEColorAction(color_);
    }    
}
