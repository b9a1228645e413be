// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.instant;

public class CCFlipY extends CCInstantAction {
	protected CCFlipY(boolean flip) {
	}
}
