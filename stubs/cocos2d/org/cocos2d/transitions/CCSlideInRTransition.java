// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;

public class CCSlideInRTransition extends CCTransitionScene {
	protected CCSlideInRTransition(float t, CCScene scene) {
		super(t, scene);
	}
}
