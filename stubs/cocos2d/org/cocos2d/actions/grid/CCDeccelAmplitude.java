// Stand-in for the cocos2d engine (draws nothing).
package org.cocos2d.actions.grid;

import org.cocos2d.actions.interval.CCIntervalAction;

public class CCDeccelAmplitude extends CCIntervalAction {
	protected CCDeccelAmplitude(CCIntervalAction action, float t) {
		super(t);
	}
}
