/*
 * Abstract base over the cocos2d camera action whose constructor only forwards the duration to the
 * superclass.
 */
package com.fenbenia.framework.drawengine.action.camera;

import org.cocos2d.actions.camera.CCCameraAction;

public abstract class CDECameraAction extends CCCameraAction {
	
	protected CDECameraAction(float duration) {
		super(duration);
	}
	
}
