// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.grid;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCNode;

/** Type of CCNode.grid_; no grid is ever set, since nothing is drawn. */
public class CCGridBase {
	public boolean isActive() {
		return false;
	}

	public void beforeDraw(GL10 gl) {
	}

	public void afterDraw(GL10 gl, CCNode target) {
	}
}
