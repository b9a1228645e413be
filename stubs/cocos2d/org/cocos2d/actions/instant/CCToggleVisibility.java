// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.instant;

import org.cocos2d.nodes.CCNode;

public class CCToggleVisibility extends CCInstantAction {
	public CCToggleVisibility copy() {
		return new CCToggleVisibility();
	}

	public void start(CCNode aTarget) {
		super.start(aTarget);
		aTarget.setVisible(!aTarget.getVisible());
	}
}
