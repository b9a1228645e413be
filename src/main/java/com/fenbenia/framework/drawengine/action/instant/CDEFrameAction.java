/*
 * Instant action that switches a CDESprite's displayed frame when it starts, either to a given
 * FrameStruct or to one picked by animation name and index. The factories build one of the two
 * forms, and start and copy both choose the form by checking whether frameStruct_ is null.
 */
package com.fenbenia.framework.drawengine.action.instant;

import com.fenbenia.framework.drawengine.nodeelement.CDESprite;
import com.fenbenia.framework.utility.baseobject.FrameStruct;
import com.fenbenia.framework.utility.function.ExtensionCommon;

import org.cocos2d.actions.instant.CCInstantAction;
import org.cocos2d.nodes.CCNode;

public class CDEFrameAction extends CCInstantAction {
    
	protected FrameStruct frameStruct_;
	protected String animationName_;
	protected int index_;
	
	public static CDEFrameAction action(String ImageID){    
    	// The frame is resolved when the action is created, not when it starts; a null result
    	// makes start use the name/index form with a null name and index 0.
    	FrameStruct FS = ExtensionCommon.frameStructByKey(ImageID); 
	    return new CDEFrameAction(FS);
	}    	
	
	public static CDEFrameAction action(FrameStruct FS){      
        return new CDEFrameAction(FS);
    } 
	
	public static CDEFrameAction action(String AnimationName, int Index){      
        return new CDEFrameAction(AnimationName, Index);
    } 	
	    
	protected CDEFrameAction(FrameStruct FS) {  
        frameStruct_ = FS;
    }
	
	protected CDEFrameAction(String AnimationName, int Index) {  
        animationName_ = AnimationName;
        index_ = Index;
    }
		
	
	public void start(CCNode aTarget) {
        super.start(aTarget);
        // The target must be a CDESprite, or the cast throws.
        if(frameStruct_!=null)((CDESprite) target).setDisplayFrameStruct(frameStruct_);
        else ((CDESprite) target).setDisplayFrameStruct(animationName_, index_);
    }
	
	public CDEFrameAction copy() {
        return (frameStruct_!=null ? new CDEFrameAction(frameStruct_) : new CDEFrameAction(animationName_, index_));
    }   
}
