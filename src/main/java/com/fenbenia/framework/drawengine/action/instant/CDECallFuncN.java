/*
 * Instant action that calls a named public method on a callback object and passes it the node the
 * action runs on as its single argument. The constructor looks the method up once by reflection,
 * and execute invokes it each time the action runs.
 */
package com.fenbenia.framework.drawengine.action.instant;

import org.cocos2d.config.ccMacros;

public class CDECallFuncN extends CDECallFunc {
	
	
	public static CDECallFunc create(Object t, String f){  
        return action(t,f);   
    }
   
	public static CDECallFuncN action(Object t, String f){  
        return new CDECallFuncN(t,f);    
    }

	@Override
	public CDECallFuncN copy() {
		return new CDECallFuncN(targetCallback, selector);
	}
	
	protected CDECallFuncN(Object t, String f) {  
	    super(t,f);
        try {  
          Class<?> cls = targetCallback.getClass();
          Class[] partypes = new Class[1];
          partypes[0] = Object.class;
          // The lookup finds only a public method with one parameter declared as Object; on
          // failure the exception is printed and construction still succeeds.
          invocation = cls.getMethod(selector,partypes);
          
        } catch (NoSuchMethodException e) {  
          e.printStackTrace();
        } 
    }
	
	public void execute(){
		try { 
			// target is the node handed to start; any exception is logged with the callback class,
			// selector and node class, then swallowed.
			invocation.invoke(targetCallback, target); 
		  }catch (Exception e) {
			 ccMacros.CCLOG(this.getClass().getSimpleName(),"Exception in calling targetCallback: "+targetCallback.getClass().getSimpleName()+ " selector:"+ 
			 selector + " node: "+target.getClass().getSimpleName()); 
			 e.printStackTrace(); 
		} 
	}

}
