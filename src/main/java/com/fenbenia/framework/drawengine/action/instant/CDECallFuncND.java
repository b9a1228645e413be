/*
 * Extends the node-passing callback so the named method is called with two arguments, the node and
 * a stored data object, both declared as Object.
 */
package com.fenbenia.framework.drawengine.action.instant;

import org.cocos2d.config.ccMacros;

public class CDECallFuncND extends CDECallFuncN {
    
    /**
     * Handed unchanged as the second argument on every execute and carried into copies.
     */
    protected Object data;
			
	public static CDECallFuncND action(Object t, String f, Object d){    
	    return new CDECallFuncND(t,f,d);    
	} 
    
    protected CDECallFuncND(Object t, String f, Object d){
    	// The parent constructor first does a one-argument lookup; the lookup below then replaces
    	// invocation with the two-argument method.
    	super(t,f);
    	data = d;
        try {  
          Class<?> cls = targetCallback.getClass();
   
          Class[] partypes = new Class[2];
          partypes[0] = Object.class;
          partypes[1] = Object.class;
          
          // Needs a public method taking (Object, Object); if none exists the exception is printed
          // and invocation keeps the parent's one-argument result.
          invocation = cls.getMethod(selector,partypes);
          
        } catch (Exception e) {  
          e.printStackTrace();
        }   
    } 
    
    @Override
    public CDECallFuncND copy() {
        return new CDECallFuncND(targetCallback, selector, data);
    }
    
    @Override
    public void execute(){
    	try {
    		// A failed call, such as an argument-count mismatch, is logged and swallowed rather
    		// than rethrown.
    		invocation.invoke(targetCallback, target, data);
      } catch (Exception e){
    	  ccMacros.CCLOG(this.getClass().getSimpleName(),"Exception in calling targetCallback: "+targetCallback.getClass().getSimpleName()+ " selector:"+ 
    			  selector + " node: "+target.getClass().getSimpleName());
		  e.printStackTrace();
	  }     	
    }
}
