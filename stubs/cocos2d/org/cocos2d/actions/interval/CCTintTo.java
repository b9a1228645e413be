// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.interval;

import org.cocos2d.types.ccColor3B;

public class CCTintTo extends CCIntervalAction {
	protected CCTintTo(float t, ccColor3B color) {
		super(t);
	}
}
