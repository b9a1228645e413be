// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.camera;

import org.cocos2d.actions.interval.CCIntervalAction;

public class CCCameraAction extends CCIntervalAction {
	protected CCCameraAction(float t) {
		super(t);
	}
}
