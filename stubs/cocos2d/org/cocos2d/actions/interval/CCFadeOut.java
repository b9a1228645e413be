// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.interval;

import org.cocos2d.protocols.CCRGBAProtocol;

public class CCFadeOut extends CCIntervalAction {
	protected CCFadeOut(float t) {
		super(t);
	}

	public CCFadeOut copy() {
		return new CCFadeOut(duration);
	}

	public void update(float t) {
		((CCRGBAProtocol) target).setOpacity((int) (255 * (1 - t)));
	}
}
