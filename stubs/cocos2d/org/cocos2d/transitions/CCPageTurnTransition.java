// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;

public class CCPageTurnTransition extends CCTransitionScene {
	protected CCPageTurnTransition(float t, CCScene scene, boolean backwards) {
		super(t, scene);
	}
}
