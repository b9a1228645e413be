// Stand-in for the cocos2d engine (draws nothing): the director runs the frame loop on the main
// looper (so Robolectric's looper drives time), switches scenes and maps touch coordinates.
package org.cocos2d.nodes;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.CCScheduler;
import org.cocos2d.layers.CCScene;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.transitions.CCTransitionScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
	/** Set once the GL view has a size: a GL10 whose calls do nothing. */
	public static GL10 gl;

	private static CCDirector sharedDirector_;

	private CCGLSurfaceView glView_;
	private CCScene runningScene_;
	private float contentScaleFactor_ = 1;
	private float animationInterval_ = 1 / 60f;
	private int surfaceWidth_, surfaceHeight_;
	private Handler handler_;
	private long lastFrame_;

	private final Runnable frame_ = new Runnable() {
		public void run() {
			long now = SystemClock.uptimeMillis();
			float dt = (now - lastFrame_) / 1000f;
			lastFrame_ = now;
			handler_.postDelayed(this, frameMillis());
			CCScheduler.sharedScheduler().tick(dt);
			CCActionManager.sharedManager().update(dt);
		}
	};

	public static CCDirector sharedDirector() {
		if (sharedDirector_ == null)
			sharedDirector_ = new CCDirector();
		return sharedDirector_;
	}

	public void setOpenGLView(CCGLSurfaceView view) {
		glView_ = view;
		startAnimation();
	}

	public void setLandscape(boolean landscape) {
	}

	public void setDisplayFPS(boolean display) {
	}

	public void setAnimationInterval(float interval) {
		animationInterval_ = interval;
	}

	public void setContentScaleFactor(float factor) {
		contentScaleFactor_ = factor;
	}

	/** Called by the GL view when it is laid out; from then on the director counts as ready. */
	public void onSurfaceChanged(CCGLSurfaceView view, int width, int height) {
		if (view != glView_)
			return;
		surfaceWidth_ = width;
		surfaceHeight_ = height;
		if (gl == null)
			gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
					(proxy, method, args) -> {
						switch (method.getName()) {
						case "toString":
							return "GL10 stand-in";
						case "hashCode":
							return System.identityHashCode(proxy);
						case "equals":
							return proxy == args[0];
						default:
							return method.getReturnType() == int.class ? (Object) 0 : null;
						}
					});
	}

	public void onPause() {
		stopAnimation();
	}

	public void onResume() {
		startAnimation();
	}

	public void end() {
		stopAnimation();
		if (runningScene_ != null) {
			runningScene_.onExit();
			runningScene_.cleanup();
		}
		runningScene_ = null;
		glView_ = null;
		gl = null;
		surfaceWidth_ = surfaceHeight_ = 0;
	}

	/** Runs the first scene. */
	public void runWithScene(CCScene scene) {
		replaceScene(scene);
	}

	/**
	 * Makes scene the running scene. A running plain scene is exited and cleaned up; a transition
	 * leaves it to the transition, and when a transition ends with its already entered scene, that
	 * scene gets onEnterTransitionDidFinish().
	 */
	public void replaceScene(CCScene scene) {
		CCScene old = runningScene_;
		runningScene_ = scene;
		if (old != null && !(scene instanceof CCTransitionScene)) {
			old.onExit();
			old.cleanup();
		}
		if (scene.isRunning())
			scene.onEnterTransitionDidFinish();
		else
			scene.onEnter();
	}

	public CCScene getRunningScene() {
		return runningScene_;
	}

	public Activity getActivity() {
		return glView_ == null ? null : (Activity) glView_.getContext();
	}

	/** The surface size in the projected units, i.e. times the content scale factor. */
	public CGSize winSize() {
		return CGSize.make(getWidth(), getHeight());
	}

	public float getWidth() {
		return surfaceWidth_ * contentScaleFactor_;
	}

	public float getHeight() {
		return surfaceHeight_ * contentScaleFactor_;
	}

	/** View pixels (origin top-left) to projected units (origin bottom-left). */
	public CGPoint convertToGL(CGPoint uiPoint) {
		return CGPoint.make(uiPoint.x * contentScaleFactor_, getHeight() - uiPoint.y * contentScaleFactor_);
	}

	private long frameMillis() {
		return Math.max(1, (long) (animationInterval_ * 1000));
	}

	private void startAnimation() {
		stopAnimation();
		handler_ = new Handler(Looper.getMainLooper());
		lastFrame_ = SystemClock.uptimeMillis();
		handler_.postDelayed(frame_, frameMillis());
	}

	private void stopAnimation() {
		if (handler_ != null)
			handler_.removeCallbacks(frame_);
		handler_ = null;
	}
}
