// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.grid;

import org.cocos2d.actions.instant.CCInstantAction;

public class CCReuseGrid extends CCInstantAction {
	protected CCReuseGrid(int times) {
		super();
	}
}
