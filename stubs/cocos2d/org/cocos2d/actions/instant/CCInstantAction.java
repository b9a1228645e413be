// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCFiniteTimeAction;

/** Takes no time; subclasses do their work in start(). */
public class CCInstantAction extends CCFiniteTimeAction {
	protected CCInstantAction() {
	}

	public CCInstantAction copy() {
		return new CCInstantAction();
	}

	public void step(float dt) {
		update(1);
	}
}
