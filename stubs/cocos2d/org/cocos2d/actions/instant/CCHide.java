// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.instant;

import org.cocos2d.nodes.CCNode;

public class CCHide extends CCInstantAction {
	public CCHide copy() {
		return new CCHide();
	}

	public void start(CCNode aTarget) {
		super.start(aTarget);
		aTarget.setVisible(false);
	}
}
