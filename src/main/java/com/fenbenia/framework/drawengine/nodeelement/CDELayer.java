/*
 * Collects the UI elements under this layer and routes touches to them one touch id at a time.
 * initGUIList walks the child tree and stops at nested layers. Each element found gets this layer
 * as its delegate and is registered with the shared controller. Touch handlers take an isHandle
 * flag saying whether something earlier already handled the touch, and they return the updated
 * flag. focusedBases_ ties each touch id to the element that took it. Touches are ignored while
 * canClick_ is false, and enabling clicks takes effect only after a 0.5 second delay.
 */
package com.fenbenia.framework.drawengine.nodeelement;

import com.fenbenia.framework.drawengine.action.instant.CDECallFunc;
import com.fenbenia.framework.drawengine.action.interval.CDEDelayTime;
import com.fenbenia.framework.drawengine.action.interval.CDESequence;
import com.fenbenia.framework.ui.CDEButtonDelegate;
import com.fenbenia.framework.ui.CDEUIBase;
import com.fenbenia.framework.ui.CDEUIController;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CDELayer extends CCLayer implements CDEButtonDelegate {

	/**
	 * Elements in the order they were found; during touch-began and touch-moved this order decides
	 * which element gets an unclaimed touch first.
	 */
	ArrayList<CDEUIBase> GUIList_ = new ArrayList<CDEUIBase>();
	/**
	 * Touch id mapped to the element that took that touch, with at most one element per id.
	 */
	HashMap<Integer, CDEUIBase> focusedBases_ = new HashMap<Integer, CDEUIBase>();
	
	/**
	 * Starts false, so every touch handler passes touches through until setCanClick(true) and its
	 * delay have run.
	 */
	protected boolean canClick_ = false;
	
	/** The delayed enable that setCanClick(true) started; a later disable stops it. */
	CCAction canClickAction_;
	
	boolean canTriggerButton_ = true;
	
	/**
	 * Undoes the registration that childAddElement made with the shared controller for every
	 * collected element.
	 */
	protected void finalize() throws Throwable {
		for(int i = 0;i<GUIList_.size();i++) {
			CDEUIBase base = GUIList_.get(i);
			CDEUIController.sharedController().unregisterGUI(base);
		}
		
		super.finalize();
    }
	
	/**
	 * Walks the children of child recursively; the node passed in is never added itself.
	 */
	public void childAddElement(CCNode child) {
		List<CCNode> childList = child.getChildren();
	    if ((childList!=null)) {
        	for(int i=0;i<childList.size();i++) {
        		CCNode c = (CCNode)child.getChildren().get(i);
        		// nested layers manage their own GUI elements
        		if(!(c instanceof CDELayer)) {
        			if(c instanceof CDEUIBase) {
	            		((CDEUIBase)c).setDelegate(this);
	            		GUIList_.add((CDEUIBase) c);
	            		CDEUIController.sharedController().registerGUI((CDEUIBase)c);
            		}
        			
        			// Nested CDELayer nodes and everything below them are skipped, since the
        			// recursion only happens outside that check.
        			if (c.getChildren() != null && c.getChildren().size() > 0) 
                        childAddElement(c);
        		}
        	}
        }
	}
	
	/**
	 * Clears the list first so repeated calls do not add the same element twice.
	 */
	public void initGUIList() {
		GUIList_.clear();
		childAddElement(this);
	}
	
	public void changeCanClick() {
		// runAction calls this by its name through CDECallFunc, so renaming it breaks the delayed
		// enable.
		canClick_=true;
	}

	public void setCanClick(boolean CanClick) {
	    // A disable also stops an enable still waiting out its delay.
	    if (!CanClick && canClickAction_ != null)
	    	stopAction(canClickAction_);
	    if (canClick_ != CanClick) {
	    	// Enabling waits 0.5 seconds before canClick_ turns true, while disabling takes effect
	    	// at once.
	    	if (CanClick)
                canClickAction_ = runAction(CDESequence.actions_2(
                                CDEDelayTime.action_4(0.5f), CDECallFunc.action_2(this ,
                                        "changeCanClick")));
            else	                
                canClick_ = CanClick;	    
	        
		 // Cancels every focused element whenever the enabled state changes.
		 resetAllTouchEvent();
	    }
	}
	
	public boolean getCanClick() {
	    return canClick_;
	}
	
	/**
	 * Returns true when this layer or an earlier handler has taken the touch.
	 */
	public boolean GUITouchesBegan(int touchId, CGPoint pos, boolean isHandle) {	    	
	    if (!canClick_ || !visible_) 
	        return isHandle;	    
	    
	    // While the controller has locked UI handling, the focused element for this id is
	    // cancelled and the touch passes through.
	    if (CDEUIController.sharedController().lockUIHandling_)
	    {
	        resetTouchEvent(touchId);
	        return isHandle;
	    }
	    
	    if(focusedBases_.containsKey(touchId)) {
	    	CDEUIBase base = focusedBases_.get(touchId);
	        // A touch already handled elsewhere takes the focus away from this element. Otherwise
	        // the element keeps the focus only if it accepts the new touch.
	        if (isHandle)
	        {	        	
	            resetTouchEvent(touchId);	            
	        }
	        else
	        {
	        	isHandle = base.isTouchBegan(pos, touchId);
	            if (!isHandle) 
	            	resetTouchEvent(touchId);	                
	        }
	    } 
	    else if (!isHandle)
	    {
	    	// The first visible, enabled element that accepts the touch takes focus, and later
	    	// elements are not asked.
	    	for(int i = 0;i<GUIList_.size();i++) {
	    		CDEUIBase base = GUIList_.get(i);
	    		if (!base.getVisible() || !base.isEnable())
	                continue;	            
	            if (base.isTouchBegan(pos, touchId))
	            {
	                focusedBases_.put(touchId, base);	               
	                return true;
	            }
	    	}
	    }
	    return isHandle;
	}
	
	public boolean GUITouchesMoved(int touchId, CGPoint pos, boolean isHandle) {
	    if (!canClick_ || !visible_) 
	        return isHandle;	    
	    
	    if (CDEUIController.sharedController().lockUIHandling_)
	    {
	        resetTouchEvent(touchId);
	        return isHandle;
	    }
	    
	    // A focused element drops the focus when isTouchMoved returns true and keeps it when it
	    // returns false. Either way the method returns true.
	    if(focusedBases_.containsKey(touchId)) {
	    	CDEUIBase oldBase = focusedBases_.get(touchId);
	    	
	        if (isHandle)
	        {
	            resetTouchEvent(touchId);	                
	        }
	        else if(oldBase.isTouchMoved(pos, touchId))
                focusedBases_.remove(touchId);
	        
	        return true;
	    } 
	    else if (!isHandle)
	    {
	    	for(int i = 0;i<GUIList_.size();i++) {
	    		CDEUIBase base = GUIList_.get(i);
	            if (!base.getVisible() || !base.isEnable())
	                continue;	            
	            if (base.isTouchMoved(pos, touchId))
	            {
	                focusedBases_.put(touchId, base);
	                return true;	                    
	            }	            
	        }
	    }
	    return isHandle;
	}
	
	public boolean GUITouchesEnded(int touchId, CGPoint pos, boolean isHandle) {
	    if (!canClick_ || !visible_) 
	        return isHandle;	    
	    
	    if (CDEUIController.sharedController().lockUIHandling_)
	    {
	        resetTouchEvent(touchId);
	        return isHandle;
	    }
	    
	    if(focusedBases_.containsKey(touchId)) {
	    	CDEUIBase oldBase = focusedBases_.get(touchId);
	          
	        // The focus entry is not removed here; buttonClickedCallback or a reset removes it.
	        if (!isHandle) 
	            oldBase.isTouchEnded(pos, touchId);
	        else
	            resetTouchEvent(touchId);
	        
	        return true;
	    } 
	    
	    return isHandle;
	}
	
	public void resetAllTouchEvent() {
		// Cancels every focused element, then clears the map so all touch ids are free again.
		Collection<CDEUIBase> list =  focusedBases_.values();
		for(CDEUIBase uibase :list){
		    uibase.forceCancelTouch();
		}
		focusedBases_.clear();
	}
	
	public void resetTouchEvent(int touch) {
		if (focusedBases_.containsKey(touch))
        {
			CDEUIBase base = focusedBases_.get(touch);
            // Cancels the element and frees the touch id for the next touch.
            base.forceCancelTouch();
            focusedBases_.remove(touch);
        }
	}
	
	//cde button delegate
	public void buttonTouchBegan(CDEUIBase base){}
    
    public void buttonTouchMoveOut(CDEUIBase base){}
    
    public void buttonTouchEnded(CDEUIBase base){}
    
    public void buttonClicked(CDEUIBase base) {}
    
    /**
     * Frees the touch id once the element reports a click, so the next touch with that id starts
     * unfocused.
     */
    public void buttonClickedCallback(int touch) {
    	if (focusedBases_.containsKey(touch))
            focusedBases_.remove(touch);        
    }
}
