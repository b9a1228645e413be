// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.interval;

import org.cocos2d.types.CCBezierConfig;

public class CCBezierTo extends CCBezierBy {
	protected CCBezierTo(float t, CCBezierConfig c) {
		super(t, c);
	}
}
