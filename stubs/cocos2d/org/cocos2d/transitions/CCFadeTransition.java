// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;
import org.cocos2d.types.ccColor3B;

public class CCFadeTransition extends CCTransitionScene {
	public static CCFadeTransition transition(float t, CCScene scene, ccColor3B color) {
		return new CCFadeTransition(t, scene, color);
	}

	protected CCFadeTransition(float t, CCScene scene, ccColor3B color) {
		super(t, scene);
	}
}
