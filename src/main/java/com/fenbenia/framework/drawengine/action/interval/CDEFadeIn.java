package com.fenbenia.framework.drawengine.action.interval;

import org.cocos2d.actions.interval.CCFadeIn;

public class CDEFadeIn extends CCFadeIn {
    /** creates an action with duration */
    public static CCFadeIn action(float t) {
        // Returns CCFadeIn so it can stand in for the library factory.
        return create(t);
    }
    
    /** initializes the action with duration */
    protected CDEFadeIn(float t) {
        super(t);
    }
    
    /** creates an action with duration */
    public static CDEFadeIn create(float t) {
        return new CDEFadeIn(t);
    }
}
