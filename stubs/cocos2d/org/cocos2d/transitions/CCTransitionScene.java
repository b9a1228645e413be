// Stand-in for the cocos2d engine (draws nothing): a scene change that takes duration seconds.
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;

/**
 * Enters the incoming scene at once; after duration seconds the outgoing scene is exited and
 * cleaned up, and the incoming one becomes the running scene and gets
 * onEnterTransitionDidFinish().
 */
public class CCTransitionScene extends CCScene {
	protected float duration;
	protected CCScene inScene, outScene;
	private float elapsed_;

	protected CCTransitionScene(float t, CCScene scene) {
		duration = t;
		inScene = scene;
		outScene = CCDirector.sharedDirector().getRunningScene();
	}

	public void onEnter() {
		super.onEnter();
		inScene.onEnter();
		schedule("step");
	}

	public void step(float dt) {
		elapsed_ += dt;
		if (elapsed_ >= duration)
			CCDirector.sharedDirector().replaceScene(inScene);
	}

	public void onExit() {
		super.onExit();
		if (outScene != null)
			outScene.onExit();
	}

	public void cleanup() {
		super.cleanup();
		if (outScene != null)
			outScene.cleanup();
	}
}
