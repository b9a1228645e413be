/*
 * Wraps one layer in a cocos2d scene at z-order 1. When the entry transition ends, it forwards
 * onSceneActive to every child, clears the UI controller's lockUIHandling_ flag, then calls
 * ExtensionCommon.releaseUnuseFrameStruct.
 */
package com.fenbenia.coregame;

import com.fenbenia.framework.drawengine.nodeelement.CDELayer;
import com.fenbenia.framework.ui.CDEUIController;
import com.fenbenia.framework.utility.function.ExtensionCommon;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCNode;

public class CommonScene extends CCScene {
	CommonScene(CDELayer Layer) {
		addChild(Layer, 1);
	}
	
	@Override
	public void onSceneActive() {
		if (children_ != null) {
			for (int i = 0; i < children_.size(); ++i) {
				CCNode child = children_.get(i);
				child.onSceneActive();
			}
		}
		
		CDEUIController.sharedController().lockUIHandling_ = false;
	}
	
	@Override
	public void onEnterTransitionDidFinish() {
		onSceneActive();
		ExtensionCommon.releaseUnuseFrameStruct();
	}
}
