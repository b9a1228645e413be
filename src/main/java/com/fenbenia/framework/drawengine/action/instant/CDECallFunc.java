/*
 * Wraps the cocos2d call-function action so it is built through static factories; action_2
 * delegates to create, which calls the protected constructor.
 */
package com.fenbenia.framework.drawengine.action.instant;

import org.cocos2d.actions.instant.CCCallFunc;

public class CDECallFunc extends CCCallFunc {
   
	public static CCCallFunc action_2(Object t, String f){    
	    return create(t,f);
	}    	
	public static CDECallFunc create(Object t, String f){  
        return new CDECallFunc(t,f);    
    }  
	protected CDECallFunc(Object t, String f){
		super(t,f);
	}
	
}
