// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;

public class CCZoomFlipXTransition extends CCTransitionScene {
	protected CCZoomFlipXTransition(float t, CCScene scene, int orientation) {
		super(t, scene);
	}
}
