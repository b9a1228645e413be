// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.instant;

import org.cocos2d.nodes.CCNode;

public class CCShow extends CCInstantAction {
	public CCShow copy() {
		return new CCShow();
	}

	public void start(CCNode aTarget) {
		super.start(aTarget);
		aTarget.setVisible(true);
	}
}
